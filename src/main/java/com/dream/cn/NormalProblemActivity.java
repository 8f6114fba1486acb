/*
 * Runs a seven-question FAQ as an accordion. A single onClick handles the back arrow and every
 * question layout. A question click shows that question's answer and hides the other six, or hides
 * the answer if it is already open, using that question's click counter. onResume collapses all
 * answers whenever the screen comes to the foreground. The answer layouts are registered with the
 * same listener, but the switch has no case for them.
 */
package com.dream.cn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 常见问题
 */
public class NormalProblemActivity extends Activity implements View.OnClickListener {
	private ImageView iv_back;
	private LinearLayout lay_one_problem;
	private LinearLayout lay_one_answer;
	private LinearLayout lay_two_problem;
	private LinearLayout lay_two_answer;
	private LinearLayout lay_three_problem;
	private LinearLayout lay_three_answer;
	private LinearLayout lay_four_problem;
	private LinearLayout lay_four_answer;
	private LinearLayout lay_five_problem;
	private LinearLayout lay_five_answer;
	private LinearLayout lay_six_problem;
	private LinearLayout lay_six_answer;
	private LinearLayout lay_seven_problem;
	private LinearLayout lay_seven_answer;

	/**
	 * One counter per question, all starting at 1. An odd value means the next click on that
	 * question expands its answer, and an even value means it collapses it. A click on a question
	 * whose answer was hidden meanwhile (by another question, or in onResume) starts its counter
	 * again at 1, so that click expands it.
	 */
	private int oneClicks = 1;
	private int twoClicks = 1;
	private int threeClicks = 1;
	private int fourClicks = 1;
	private int fiveClicks = 1;
	private int sixClicks = 1;
	private int sevenClicks = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_normal_problems);
		// initView both finds the views and registers this activity as their click listener, so it
		// must follow setContentView.
		initView();
	}

	// --------------初始化控件--------
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lay_one_problem = (LinearLayout) findViewById(R.id.lay_one_problem);
		lay_one_answer = (LinearLayout) findViewById(R.id.lay_one_answer);
		lay_two_problem = (LinearLayout) findViewById(R.id.lay_two_problem);
		lay_two_answer = (LinearLayout) findViewById(R.id.lay_two_answer);
		lay_three_problem = (LinearLayout) findViewById(R.id.lay_three_problem);
		lay_three_answer = (LinearLayout) findViewById(R.id.lay_three_answer);
		lay_four_problem = (LinearLayout) findViewById(R.id.lay_four_problem);
		lay_four_answer = (LinearLayout) findViewById(R.id.lay_four_answer);
		lay_five_problem = (LinearLayout) findViewById(R.id.lay_five_problem);
		lay_five_answer = (LinearLayout) findViewById(R.id.lay_five_answer);
		lay_six_problem = (LinearLayout) findViewById(R.id.lay_six_problem);
		lay_six_answer = (LinearLayout) findViewById(R.id.lay_six_answer);
		lay_seven_problem = (LinearLayout) findViewById(R.id.lay_seven_problem);
		lay_seven_answer = (LinearLayout) findViewById(R.id.lay_seven_answer);
		// --------给控件添加点击事件---------
		iv_back.setOnClickListener(this);
		lay_one_problem.setOnClickListener(this);
		// Registering a listener makes the answer layout clickable. onClick has no case for the
		// answer ids, so a tap on an answer changes nothing and does not reach the views behind
		// it.
		lay_one_answer.setOnClickListener(this);
		lay_two_problem.setOnClickListener(this);
		lay_two_answer.setOnClickListener(this);
		lay_three_problem.setOnClickListener(this);
		lay_three_answer.setOnClickListener(this);
		lay_four_problem.setOnClickListener(this);
		lay_four_answer.setOnClickListener(this);
		lay_five_problem.setOnClickListener(this);
		lay_five_answer.setOnClickListener(this);
		lay_six_problem.setOnClickListener(this);
		lay_six_answer.setOnClickListener(this);
		lay_seven_problem.setOnClickListener(this);
		lay_seven_answer.setOnClickListener(this);
		

	}

	@Override
	public void onClick(View v) {
		// Only the back id and the seven question ids have cases; any other id falls through the
		// switch without effect.
		switch (v.getId()) {
		// --------点击左上角的返回----------
		case R.id.iv_back:
			finish();
			break;
		// --------点击第一个问题---------
		case R.id.lay_one_problem:
			// Trace: first tap, counter 1 is odd, so the answer shows and the counter becomes 2.
			// Second tap, 2 is even, so it hides and becomes 3. Third tap, the answer is GONE, so
			// the counter resets to 1 and the answer shows again. Without the reset, if question
			// two had hidden this answer while the counter stood at 2, the next tap would hide an
			// answer that is already hidden and the user would need a second tap.
			if (lay_one_answer.getVisibility() == View.GONE) oneClicks = 1;
			if (oneClicks % 2 == 0)// 再次点击，隐藏答案
			{
				lay_one_answer.setVisibility(View.GONE);
			}
			// 第一次点击，展开答案，隐藏其它的结果
			if (oneClicks % 2 == 1) {
				lay_one_answer.setVisibility(View.VISIBLE);
				lay_two_answer.setVisibility(View.GONE);
				lay_three_answer.setVisibility(View.GONE);
				lay_four_answer.setVisibility(View.GONE);
				lay_five_answer.setVisibility(View.GONE);
				lay_six_answer.setVisibility(View.GONE);
				lay_seven_answer.setVisibility(View.GONE);
			}
			// The counter goes up on every tap whichever branch ran; only its parity matters.
			oneClicks++;
			break;
		// --------点击第二个问题---------
		case R.id.lay_two_problem:
			// Same steps as question one, using twoClicks and lay_two_answer; opening it hides
			// answers one and three to seven.
			if (lay_two_answer.getVisibility() == View.GONE) twoClicks = 1;
			if (twoClicks % 2 == 0)// 再次点击，隐藏答案
			{
				lay_two_answer.setVisibility(View.GONE);
			}
			// 第一次点击，展开答案，隐藏其它的结果
			if (twoClicks % 2 == 1) {
				lay_one_answer.setVisibility(View.GONE);
				lay_two_answer.setVisibility(View.VISIBLE);
				lay_three_answer.setVisibility(View.GONE);
				lay_four_answer.setVisibility(View.GONE);
				lay_five_answer.setVisibility(View.GONE);
				lay_six_answer.setVisibility(View.GONE);
				lay_seven_answer.setVisibility(View.GONE);
			}
			twoClicks++;
			break;
		// --------点击第三个问题---------
		case R.id.lay_three_problem:
			// Same reset, toggle and increment as question one, applied to question three.
			if (lay_three_answer.getVisibility() == View.GONE) threeClicks = 1;
			if (threeClicks % 2 == 0)// 再次点击，隐藏答案
			{
				lay_three_answer.setVisibility(View.GONE);
			}
			// 第一次点击，展开答案，隐藏其它的结果
			if (threeClicks % 2 == 1) {
				lay_one_answer.setVisibility(View.GONE);
				lay_two_answer.setVisibility(View.GONE);
				lay_three_answer.setVisibility(View.VISIBLE);
				lay_four_answer.setVisibility(View.GONE);
				lay_five_answer.setVisibility(View.GONE);
				lay_six_answer.setVisibility(View.GONE);
				lay_seven_answer.setVisibility(View.GONE);
			}
			threeClicks++;
			break;
		// --------点击第四个问题---------
		case R.id.lay_four_problem:
			// Same pattern for question four; its even branch hides only its own answer.
			if (lay_four_answer.getVisibility() == View.GONE) fourClicks = 1;
			if (fourClicks % 2 == 0)// 再次点击，隐藏答案
			{
				lay_four_answer.setVisibility(View.GONE);
			}
			// 第一次点击，展开答案，隐藏其它的结果
			if (fourClicks % 2 == 1) {
				lay_one_answer.setVisibility(View.GONE);
				lay_two_answer.setVisibility(View.GONE);
				lay_three_answer.setVisibility(View.GONE);
				lay_four_answer.setVisibility(View.VISIBLE);
				lay_five_answer.setVisibility(View.GONE);
				lay_six_answer.setVisibility(View.GONE);
				lay_seven_answer.setVisibility(View.GONE);
			}
			fourClicks++;
			break;
		// --------点击第五个问题---------
		case R.id.lay_five_problem:
			// Same pattern for question five, with fiveClicks tracking its toggles.
			if (lay_five_answer.getVisibility() == View.GONE) fiveClicks = 1;
			if (fiveClicks % 2 == 0)// 再次点击，隐藏答案
			{
				lay_five_answer.setVisibility(View.GONE);
			}
			// 第一次点击，展开答案，隐藏其它的结果
			if (fiveClicks % 2 == 1) {
				lay_one_answer.setVisibility(View.GONE);
				lay_two_answer.setVisibility(View.GONE);
				lay_three_answer.setVisibility(View.GONE);
				lay_four_answer.setVisibility(View.GONE);
				lay_five_answer.setVisibility(View.VISIBLE);
				lay_six_answer.setVisibility(View.GONE);
				lay_seven_answer.setVisibility(View.GONE);
			}
			fiveClicks++;
			break;
		// --------点击第六个问题---------
		case R.id.lay_six_problem:
			// Same pattern for question six.
			if (lay_six_answer.getVisibility() == View.GONE) sixClicks = 1;
			if (sixClicks % 2 == 0)// 再次点击，隐藏答案
			{
				lay_six_answer.setVisibility(View.GONE);
			}
			// 第一次点击，展开答案，隐藏其它的结果
			if (sixClicks % 2 == 1) {
				lay_one_answer.setVisibility(View.GONE);
				lay_two_answer.setVisibility(View.GONE);
				lay_three_answer.setVisibility(View.GONE);
				lay_four_answer.setVisibility(View.GONE);
				lay_five_answer.setVisibility(View.GONE);
				lay_six_answer.setVisibility(View.VISIBLE);
				lay_seven_answer.setVisibility(View.GONE);
			}
			sixClicks++;
			break;
		// --------点击第七个问题---------
		case R.id.lay_seven_problem:
			// Same pattern for the last question; the odd branch still hides answers one to six
			// explicitly.
			if (lay_seven_answer.getVisibility() == View.GONE) sevenClicks = 1;
			if (sevenClicks % 2 == 0)// 再次点击，隐藏答案
			{
				lay_seven_answer.setVisibility(View.GONE);
			}
			// 第一次点击，展开答案，隐藏其它的结果
			if (sevenClicks % 2 == 1) {
				lay_one_answer.setVisibility(View.GONE);
				lay_two_answer.setVisibility(View.GONE);
				lay_three_answer.setVisibility(View.GONE);
				lay_four_answer.setVisibility(View.GONE);
				lay_five_answer.setVisibility(View.GONE);
				lay_six_answer.setVisibility(View.GONE);
				lay_seven_answer.setVisibility(View.VISIBLE);
			}
			sevenClicks++;
			break;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so every answer starts collapsed whatever the
		// layout sets. The counters are not reset here; the GONE check on the next tap resets
		// them.
		lay_one_answer.setVisibility(View.GONE);
		lay_two_answer.setVisibility(View.GONE);
		lay_three_answer.setVisibility(View.GONE);
		lay_four_answer.setVisibility(View.GONE);
		lay_five_answer.setVisibility(View.GONE);
		lay_six_answer.setVisibility(View.GONE);
		lay_seven_answer.setVisibility(View.GONE);
	}
	
	
}
