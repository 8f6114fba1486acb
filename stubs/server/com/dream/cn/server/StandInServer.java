/* Stand-in for the app's server, which cannot be had here: see the class comment below. */
package com.dream.cn.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * 替身服务器: a stand-in for the app's own server (203.0.113.x:82), which cannot be had. It is
 * not the app: tests and a local start use it. It serves the paths the app calls (among them the
 * category query cateId and POST /user/uploadHead) on 127.0.0.1, from the data file
 * stubs/server/data.json, kept in memory: users register (a 6-digit code per phone first), log
 * in with the MD5 of the password, change it, keep an address and a balance; buys take the
 * balance and hand out lucky numbers from 10000001; a full period is revealed (num_a, a drawn
 * lottery result and issue, win_num, the winner) and the next one opens. Every answer is
 * computed from the stored data. Pictures under /pics/ are plain shapes drawn on request.
 */
public class StandInServer {
	static final int FIRST = 10000001;// 每期第一个幸运号码

	private final HttpServer http;
	private final String host;
	private final List<JSONObject> users, goods, periods, charges, bills;
	private final Map<String, String> codes = new HashMap<>();// 手机号 -> 验证码
	private final Map<Integer, byte[]> heads = new HashMap<>();
	private final Map<String, byte[]> pics = new HashMap<>();
	private final Random rnd = new Random();

	public static StandInServer start(int port) {
		return start(port, "stubs/server/data.json");
	}

	public static StandInServer start(int port, String dataFile) {
		try {
			return new StandInServer(port, new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), UTF_8)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private StandInServer(int port, JSONObject d) throws Exception {
		users = objs(d.getJSONArray("users"));
		goods = objs(d.getJSONArray("goods"));
		periods = objs(d.getJSONArray("periods"));
		charges = objs(d.getJSONArray("charges"));
		bills = objs(d.getJSONArray("bills"));
		for (JSONObject u : users) {
			u.put("user_pwd", md5((String) u.remove("pwd")));
		}
		// 购买: [user_id, times, date, ip, city]; 号码按购买顺序连续发放
		for (JSONObject p : periods) {
			JSONArray raw = p.getJSONArray("buys"), buys = new JSONArray();
			int first = FIRST;
			for (int i = 0; i < raw.length(); i++) {
				JSONArray b = raw.getJSONArray(i);
				buys.put(json("user_id", b.getInt(0), "times", b.getInt(1), "date", b.getString(2), "ip", b.getString(3),
						"city", b.getString(4), "first", first));
				first += b.getInt(1);
			}
			p.put("buys", buys);
			if (p.has("open_time")) {
				reveal(p, p.getInt("ticket_num"), p.getString("ticket_times"), p.getString("open_time"));
			}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		host = "127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/", this::handle);
		http.start();
	}

	public String base() {
		return "http://" + host;
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		// "//goods/buyGoods" would read as a host part: take the raw text and fold the slashes
		String path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/");
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int e = kv.indexOf('=');
				if (e > 0) {
					q.put(URLDecoder.decode(kv.substring(0, e), UTF_8), URLDecoder.decode(kv.substring(e + 1), UTF_8));
				}
			}
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		Object ans;
		try {
			ans = answer(path, q, body);
		} catch (Exception e) {
			e.printStackTrace();
			ans = null;
		}
		byte[] out = ans == null ? new byte[0] : ans instanceof byte[] ? (byte[]) ans : ans.toString().getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", ans instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
		ex.sendResponseHeaders(ans == null ? 404 : 200, out.length == 0 ? -1 : out.length);
		if (out.length > 0) {
			ex.getResponseBody().write(out);
		}
		ex.close();
	}

	private Object answer(String path, Map<String, String> q, byte[] body) throws Exception {
		switch (path) {
		case "/user/appSendNum": return sendNum(q.get("mobile"), "1".equals(q.get("isupdatepwd")));
		case "/user/appRegist": return regist(q.get("mobile"), q.get("pwd"));
		case "/user/updatePwd": return updatePwd(q.get("mobile"), q.get("pwd"));
		case "/user/apploginshiro": return login(q.get("usercode"), q.get("pwd"));
		case "/user/refershUser": return refresh(intParam(q, "uid"));
		case "/user/updateUserInfo": return updateInfo(user(intParam(q, "uid")), q);
		case "/user/uploadHead": return uploadHead(intParam(q, "uid"), body);
		case "/winn/findGoodsPageByRQ": return goodsPage(q);
		case "/winn/findHistoryBuyList": return buyList(period(intParam(q, "goodsId"), intParam(q, "goodsqishu")), q);
		case "/order/findUserJoin": return json("join_num", times(period(intParam(q, "goods_id"), intParam(q, "goods_qishu")), intParam(q, "uid")));
		case "/winn/findRecentGoods": return page(revealed(0), q, this::recent);
		case "/winn/findHistoryWin": return page(revealed(intParam(q, "goodsId")), q, this::historyWin);
		case "/goods/buyGoods": return buy(new JSONArray(new String(body, UTF_8)).getJSONObject(0));
		case "/order/findBuyList": return buyRecords(intParam(q, "userId"), intParam(q, "condition"), q);
		case "/order/joinMore": return joinMore(intParam(q, "userId"), q);
		case "/winn/findWinnMine": return winsOf(intParam(q, "userId"), q);
		case "/charge/findMine": return chargesOf(intParam(q, "userId"), q);
		case "/winbill/findWin_BillGoods": return shares(intParam(q, "userId"), q);
		default:
		}
		if (path.startsWith("/pics/")) {
			return picture(path.substring(6));
		}
		if (path.startsWith("/heads/")) {
			return heads.get(Integer.valueOf(path.substring(7).replace(".png", "")));
		}
		return null;
	}

	// ---------------- 用户 ----------------

	private JSONObject sendNum(String mobile, boolean forPwd) {
		JSONObject u = userBy(mobile);
		if (forPwd && u == null) {
			return json("code", 101);// 未注册，不能修改密码
		}
		if (!forPwd && u != null) {
			return json("code", 100);// 已注册
		}
		String code = String.format("%06d", rnd.nextInt(1000000));
		codes.put(mobile, code);
		return json("code", 0, "rndNum", code);
	}

	private JSONObject regist(String mobile, String pwd) {
		if (userBy(mobile) != null) {
			return json("code", 100);
		}
		if (codes.remove(mobile) == null) {
			return json("code", 500);// 没有发过验证码
		}
		int id = 0;
		for (JSONObject u : users) {
			id = Math.max(id, u.optInt("user_id"));
		}
		users.add(json("user_id", id + 1, "user_code", mobile, "phone", mobile, "user_pwd", pwd,
				"user_nickname", mobile.substring(0, 3) + "****" + mobile.substring(7), "balance", 0,
				"user_pho", "pics/head.png", "role_id", 1, "role_name", "普通会员"));
		return json("code", 200);
	}

	private JSONObject updatePwd(String mobile, String pwd) throws JSONException {
		JSONObject u = userBy(mobile);
		if (u == null || codes.remove(mobile) == null) {
			return json("code", 500);
		}
		u.put("user_pwd", pwd);
		return json("code", 200);
	}

	private JSONObject login(String usercode, String pwd) throws JSONException {
		JSONObject u = userBy(usercode);
		if (u == null || !u.getString("user_pwd").equalsIgnoreCase(pwd)) {
			return json("code", "500");
		}
		return json("code", "200", "sessionid", UUID.randomUUID().toString().replace("-", ""), "userinfo",
				json("phone", u.opt("phone"), "user_code", u.opt("user_code"), "user_pho", url(u.opt("user_pho")),
						"user_nickname", u.opt("user_nickname"), "address1", u.opt("address1"), "address2", u.opt("address2"),
						"address3", u.opt("address3"), "default_address", u.opt("default_address"),
						"balance", u.getInt("balance"), "user_pwd", u.opt("user_pwd"), "user_id", u.getInt("user_id"),
						"r", json("role_id", u.getInt("role_id"), "role_name", u.opt("role_name"))));
	}

	private JSONObject refresh(int uid) {
		JSONObject u = user(uid);
		if (u == null) {
			return json("balance", 0, "shouhuo_name", null, "phone", null, "address1", null, "user_pho", null);
		}
		return json("balance", u.optInt("balance"), "shouhuo_name", u.opt("shouhuo_name"),
				"phone", u.has("shouhuo_phone") ? u.opt("shouhuo_phone") : u.opt("phone"),
				"address1", u.opt("address1"), "user_pho", url(u.opt("user_pho")));
	}

	private JSONObject updateInfo(JSONObject u, Map<String, String> q) throws JSONException {
		if (u == null) {
			return json("result", "fail");
		}
		u.put("shouhuo_name", q.get("usernickname")).put("shouhuo_phone", q.get("phone")).put("address1", q.get("address"));
		return json("result", "success");
	}

	private JSONObject uploadHead(int uid, byte[] img) throws JSONException {
		JSONObject u = user(uid);
		if (u == null || img.length == 0) {
			return json("result", "fail");
		}
		heads.put(uid, img);
		u.put("user_pho", "heads/" + uid + ".png");
		return json("result", "success", "user_pho", url(u.get("user_pho")));
	}

	// ---------------- 商品与期次 ----------------

	private JSONObject goodsPage(Map<String, String> q) throws Exception {
		int cate = intParam(q, "cateId"), cond = intParam(q, "condition");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject g : goods) {
			if (cate == 0 || g.optInt("cate_id") == cate) {
				rows.add(open(g.optInt("goods_id")));
			}
		}
		Comparator<JSONObject> c = cond == 2 ? Comparator.comparing(p -> p.optString("start_time"))// 最新
				: cond == 3 ? Comparator.comparingDouble(p -> joined(p) / (double) money(p))// 进度
				: cond == 4 ? Comparator.comparingInt(this::money)// 总需
				: Comparator.comparingInt(this::joined);// 人气
		rows.sort(c.reversed());
		return page(rows, q, p -> json("goods_qishu", p.getInt("goods_qishu"), "join_times", joined(p), "goods", goodsJson(p)));
	}

	private JSONObject buyList(JSONObject p, Map<String, String> q) throws Exception {
		List<JSONObject> bs = p == null ? new ArrayList<>() : objs(p.getJSONArray("buys"));
		Collections.reverse(bs);
		return page(bs, q, b -> {
			JSONObject u = user(b.getInt("user_id"));
			return json("user_photo", url(u.opt("user_pho")), "phone", u.opt("phone"), "user_nickname", u.opt("user_nickname"),
					"city", b.opt("city"), "user_ip", b.opt("ip"), "buy_times", b.getInt("times"), "open_time", p.opt("open_time"),
					"buy_date", b.getString("date"), "winn_time", p.getString("start_time"));
		});
	}

	private JSONObject recent(JSONObject p) throws Exception {
		JSONObject u = user(p.getInt("winner"));
		return json("goods_qishu", p.getInt("goods_qishu"), "join_times", times(p, u.getInt("user_id")),
				"isnowqi", open(p.getInt("goods_id")).getInt("goods_qishu"), "win_num", p.getInt("win_num"),
				"open_time", p.opt("open_time"), "num_a", p.opt("num_a"), "ticket_times", p.opt("ticket_times"),
				"userinfo", json("user_id", u.getInt("user_id"), "phone", u.opt("phone"), "user_code", u.opt("user_code"),
						"user_pho", url(u.opt("user_pho")), "user_nickname", u.opt("user_nickname")),
				"goods", goodsJson(p));
	}

	private JSONObject historyWin(JSONObject p) throws Exception {
		int w = p.getInt("winner");
		JSONObject u = user(w);
		Object city = null;
		for (JSONObject b : objs(p.getJSONArray("buys"))) {
			if (b.getInt("user_id") == w) {
				city = b.opt("city");
			}
		}
		return json("goods_qishu", p.getInt("goods_qishu"), "user_id", w, "join_times", times(p, w), "goods_id", p.getInt("goods_id"),
				"win_num", p.getInt("win_num"), "open_time", p.opt("open_time"), "user_nickname", u.opt("user_nickname"),
				"phone", u.opt("phone"), "city", city, "user_photo", url(u.opt("user_pho")), "num_a", p.opt("num_a"),
				"ticket_times", p.opt("ticket_times"));
	}

	private JSONObject buy(JSONObject in) throws Exception {
		int n = in.optInt("in_joinPerson"), uid = in.optInt("in_userId");
		JSONObject u = user(uid), p = open(in.optInt("in_goodId"));
		boolean yue = in.optInt("in_zhifuType") == 3;// 3 = 余额
		if (u == null || p == null || p.getInt("goods_qishu") != in.optInt("in_goodQishu") || n <= 0
				|| n > money(p) - joined(p) || yue && u.getInt("balance") < n) {
			return json("code", 500);
		}
		if (yue) {
			u.put("balance", u.getInt("balance") - n);
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
		p.getJSONArray("buys").put(json("user_id", uid, "times", n, "date", now, "ip", in.opt("in_buyip"),
				"city", in.opt("in_buycity"), "first", FIRST + joined(p)));
		if (joined(p) == money(p)) {
			// 满员揭晓；没有彩票数据源，开奖结果在这里抽取并保存
			int minute = Integer.parseInt(now.substring(11, 13)) * 60 + Integer.parseInt(now.substring(14, 16));
			String issue = now.substring(0, 10).replace("-", "") + String.format("-%03d", minute / 10 + 1);
			reveal(p, rnd.nextInt(100000), issue, now);
			periods.add(json("goods_id", p.getInt("goods_id"), "goods_qishu", p.getInt("goods_qishu") + 1,
					"start_time", now, "buys", new JSONArray()));
		}
		return json("code", 200);
	}

	/** num_a: 本期最后50次购买时间(HHmmssSSS)之和; win_num = (num_a + 开奖结果) % 总需 + 10000001 */
	private void reveal(JSONObject p, int result, String issue, String time) throws Exception {
		List<JSONObject> bs = objs(p.getJSONArray("buys"));
		long a = 0;
		for (JSONObject b : bs.subList(Math.max(0, bs.size() - 50), bs.size())) {
			a += Long.parseLong(b.getString("date").substring(11).replaceAll("\\D", ""));
		}
		int win = (int) ((a + result) % money(p)) + FIRST;
		for (JSONObject b : bs) {
			if (win >= b.getInt("first") && win < b.getInt("first") + b.getInt("times")) {
				p.put("winner", b.getInt("user_id"));
			}
		}
		p.put("num_a", String.valueOf(a)).put("ticket_num", result).put("ticket_times", issue)
				.put("win_num", win).put("open_time", time);
	}

	// ---------------- 用户的记录 ----------------

	private JSONObject buyRecords(int uid, int cond, Map<String, String> q) throws Exception {
		List<JSONObject> ps = new ArrayList<>();
		for (JSONObject p : periods) {
			if (times(p, uid) > 0 && (cond == 2 ? !p.has("open_time") : cond != 3 || p.has("open_time"))) {
				ps.add(p);
			}
		}
		ps.sort(Comparator.comparing((JSONObject p) -> lastBuy(p, uid)).reversed());
		return page(ps, q, p -> {
			boolean done = p.has("open_time");
			JSONObject w = done ? user(p.getInt("winner")) : new JSONObject();
			return with(goodsJson(p), "goodsId", p.getInt("goods_id"), "goods_qishu", p.getInt("goods_qishu"),
					"canyucishu", times(p, uid), "synum", money(p) - joined(p), "canyunum", numbers(p, uid),
					"win_username", w.opt("user_nickname"), "phone", w.opt("phone"),
					"win_canyucishu", done ? times(p, p.getInt("winner")) : null, "win_num", p.opt("win_num"),
					"open_time", p.opt("open_time"), "user_code", w.opt("user_code"), "user_pho", url(w.opt("user_pho")),
					"user_id", w.opt("user_id"), "num_a", p.opt("num_a"), "ticket_times", p.opt("ticket_times"));
		});
	}

	private JSONArray joinMore(int uid, Map<String, String> q) throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		Map<Integer, Integer> nth = new HashMap<>();// 在该商品的第几次购买
		for (JSONObject p : periods) {
			for (JSONObject b : objs(p.getJSONArray("buys"))) {
				if (b.getInt("user_id") == uid) {
					nth.merge(p.getInt("goods_id"), 1, Integer::sum);
					rows.add(json("goods", goodsJson(p), "money", b.getInt("times"), "goods_time", nth.get(p.getInt("goods_id")),
							"buy_qis", p.getInt("goods_qishu"), "buy_time", b.getString("date"), "join_num", range(b)));
				}
			}
		}
		rows.sort(Comparator.comparing((JSONObject r) -> r.optString("buy_time")).reversed());
		return page(rows, q, r -> r).getJSONArray("list");
	}

	private JSONObject winsOf(int uid, Map<String, String> q) throws Exception {
		List<JSONObject> ps = new ArrayList<>();
		for (JSONObject p : revealed(0)) {
			if (p.getInt("winner") == uid) {
				ps.add(p);
			}
		}
		JSONObject u = user(uid);
		return page(ps, q, p -> json("goods_qishu", p.getInt("goods_qishu"), "goods", goodsJson(p),
				"userinfo", json("user_code", u.opt("user_code"), "phone", u.opt("phone")), "getPersonName", u.opt("user_nickname"),
				"win_num", p.getInt("win_num"), "join_times", times(p, uid), "open_time", p.opt("open_time")));
	}

	private JSONObject chargesOf(int uid, Map<String, String> q) throws Exception {
		List<JSONObject> cs = new ArrayList<>();
		for (JSONObject c : charges) {
			if (c.optInt("user_id") == uid) {
				cs.add(c);
			}
		}
		cs.sort(Comparator.comparing((JSONObject c) -> c.optString("charge_time")).reversed());
		return page(cs, q, c -> c);
	}

	private JSONObject shares(int uid, Map<String, String> q) throws Exception {
		List<JSONObject> bs = new ArrayList<>();
		for (JSONObject b : bills) {
			if (uid == 0 || period(b.optInt("goods_id"), b.optInt("goods_qishu")).optInt("winner") == uid) {
				bs.add(b);
			}
		}
		bs.sort(Comparator.comparing((JSONObject b) -> b.optString("time")).reversed());
		return page(bs, q, b -> {
			JSONObject p = period(b.getInt("goods_id"), b.getInt("goods_qishu")), u = user(p.getInt("winner"));
			return with(json("goods_name", good(p).opt("goods_name"), "open_time", p.opt("open_time"),
					"user_nickname", u.opt("user_nickname"), "user_photo", url(u.opt("user_pho")), "user_id", u.getInt("user_id"),
					"winn_num", p.getInt("win_num"), "join_times", times(p, u.getInt("user_id"))), b);
		});
	}

	// ---------------- 查找与计算 ----------------

	private JSONObject user(int id) {
		for (JSONObject u : users) {
			if (u.optInt("user_id") == id) {
				return u;
			}
		}
		return null;
	}

	/** 按手机号或用户编码 */
	private JSONObject userBy(String s) {
		for (JSONObject u : users) {
			if (u.optString("phone").equals(s) || u.optString("user_code").equals(s)) {
				return u;
			}
		}
		return null;
	}

	private JSONObject good(JSONObject p) {
		for (JSONObject g : goods) {
			if (g.optInt("goods_id") == p.optInt("goods_id")) {
				return g;
			}
		}
		return null;
	}

	private JSONObject period(int goodsId, int qishu) {
		for (JSONObject p : periods) {
			if (p.optInt("goods_id") == goodsId && p.optInt("goods_qishu") == qishu) {
				return p;
			}
		}
		return null;
	}

	/** 商品正在进行的一期 */
	private JSONObject open(int goodsId) {
		for (JSONObject p : periods) {
			if (p.optInt("goods_id") == goodsId && !p.has("open_time")) {
				return p;
			}
		}
		return null;
	}

	/** 已揭晓的期次（goodsId 0 为全部），最新在前 */
	private List<JSONObject> revealed(int goodsId) {
		List<JSONObject> ps = new ArrayList<>();
		for (JSONObject p : periods) {
			if (p.has("open_time") && (goodsId == 0 || p.optInt("goods_id") == goodsId)) {
				ps.add(p);
			}
		}
		ps.sort(Comparator.comparing((JSONObject p) -> p.optString("open_time")).reversed());
		return ps;
	}

	private int money(JSONObject p) {
		return good(p).optInt("goods_money");
	}

	private int joined(JSONObject p) {
		return times(p, -1);
	}

	/** 用户在该期的参与人次（uid -1 为全部） */
	private int times(JSONObject p, int uid) {
		int n = 0;
		JSONArray bs = p == null ? new JSONArray() : p.optJSONArray("buys");
		for (int i = 0; i < bs.length(); i++) {
			JSONObject b = bs.optJSONObject(i);
			if (uid == -1 || b.optInt("user_id") == uid) {
				n += b.optInt("times");
			}
		}
		return n;
	}

	private String lastBuy(JSONObject p, int uid) {
		String last = "";
		JSONArray bs = p.optJSONArray("buys");
		for (int i = 0; i < bs.length(); i++) {
			if (bs.optJSONObject(i).optInt("user_id") == uid) {
				last = bs.optJSONObject(i).optString("date");
			}
		}
		return last;
	}

	private String numbers(JSONObject p, int uid) throws JSONException {
		List<String> ns = new ArrayList<>();
		for (JSONObject b : objs(p.getJSONArray("buys"))) {
			if (b.getInt("user_id") == uid) {
				ns.add(range(b));
			}
		}
		return String.join(",", ns);
	}

	private static String range(JSONObject b) throws JSONException {
		List<String> ns = new ArrayList<>();
		for (int k = 0; k < b.getInt("times"); k++) {
			ns.add(String.valueOf(b.getInt("first") + k));
		}
		return String.join(",", ns);
	}

	private JSONObject goodsJson(JSONObject p) {
		JSONObject g = good(p);
		return json("goods_id", g.optInt("goods_id"), "goods_name", g.opt("goods_name"), "goods_money", String.valueOf(g.optInt("goods_money")),
				"goods_smimg", urls(g.optString("goods_smimg")), "goods_img", urls(g.optString("goods_img")),
				"goods_introduce", g.opt("goods_introduce"), "goods_share_img", urls(g.optString("goods_share_img")));
	}

	/** 图片字段: "127.0.0.1:端口/路径"，不带 http:// */
	private Object url(Object path) {
		return path == null || path == JSONObject.NULL ? null : host + "/" + path;
	}

	private String urls(String paths) {
		List<String> us = new ArrayList<>();
		for (String s : paths.split(",")) {
			us.add(host + "/" + s);
		}
		return String.join(",", us);
	}

	/** 一个纯色图形的 PNG，按名字取颜色；head 开头的画圆 */
	private byte[] picture(String name) throws IOException {
		if (!pics.containsKey(name)) {
			BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 96, 96);
			g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f));
			if (name.startsWith("head")) {
				g.fillOval(8, 8, 80, 80);
			} else {
				g.fillRect(14, 14, 68, 68);
			}
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			pics.put(name, out.toByteArray());
		}
		return pics.get(name);
	}

	interface Row {
		JSONObject of(JSONObject x) throws Exception;
	}

	/** 分页: total (页数), count, pagesize, pageindex, next, list */
	private static JSONObject page(List<JSONObject> rows, Map<String, String> q, Row row) throws Exception {
		int size = q.containsKey("pageSize") ? intParam(q, "pageSize") : 10, index = Math.max(1, intParam(q, "pageIndex"));
		int from = Math.min((index - 1) * size, rows.size()), to = Math.min(from + size, rows.size());
		JSONArray list = new JSONArray();
		for (JSONObject x : rows.subList(from, to)) {
			list.put(row.of(x));
		}
		return json("total", (rows.size() + size - 1) / size, "count", rows.size(), "pagesize", size, "pageindex", index,
				"next", to < rows.size(), "list", list);
	}

	private static int intParam(Map<String, String> q, String k) {
		try {
			return Integer.parseInt(q.get(k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static List<JSONObject> objs(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (int k = 0; k < a.length(); k++) {
			l.add(a.getJSONObject(k));
		}
		return l;
	}

	/** 键值对组成的对象；null 写成 JSON null */
	private static JSONObject json(Object... kv) {
		return with(new JSONObject(), kv);
	}

	private static JSONObject with(JSONObject j, Object... kv) {
		try {
			for (int k = 0; k < kv.length; k += 2) {
				j.put((String) kv[k], kv[k + 1] == null ? JSONObject.NULL : kv[k + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return j;
	}

	private static JSONObject with(JSONObject j, JSONObject more) {
		for (java.util.Iterator<String> it = more.keys(); it.hasNext();) {
			String k = it.next();
			with(j, k, more.opt(k));
		}
		return j;
	}

	private static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) {
			b.append(String.format("%02x", x));
		}
		return b.toString();
	}
}
