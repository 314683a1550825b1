/*
 * Collects free-text feedback, sends it with the stored user id through PersonLogic, and handles
 * the reply that arrives as an EventFeedback. onCreateView builds the view and registers with
 * EventDelegate so that onEventMainThread gets the reply, and onDestroy unregisters. A return code
 * of 0 closes the host activity; a non-zero code shows the server's message and keeps the screen
 * open.
 */
package com.xy.skinspecialist.ui.fragment.person;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.BaseFragment;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.base.util.SharedPreferencesUtils;
import com.xy.skinspecialist.base.util.StatusBarUtil;
import com.xy.skinspecialist.base.util.ToastUtils;
import com.xy.skinspecialist.base.util.ViewSetting;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.base.BaseModel;
import com.xy.skinspecialist.datalogic.event.main.person.EventFeedback;
import com.xy.skinspecialist.datalogic.logic.person.PersonLogic;

public class FeedbackFragment extends BaseFragment implements
		View.OnClickListener {
	private EditText mInputEdit;
	private ImageView mTitleImageBack;
	private TextView mTitleCenter;
	private TextView mTitleRight;
	private RelativeLayout mTitleHeadLayout;
	private Button mSetBtu;

	public static FeedbackFragment newInstance() {
		Bundle args = new Bundle();
		FeedbackFragment fragment = new FeedbackFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Tints the activity's status bar to the title colour as soon as the fragment is attached,
		// before its view exists.
		StatusBarUtil.setColor(getActivity(),
				Color.parseColor("#27CBA6"), 20);

	}

	@Override
	public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
		View view = getLayoutInflater(savedInstanceState).inflate(
				R.layout.fragment_feedback, null);
		// Registering is what routes posted EventFeedback events to onEventMainThread; it is
		// paired with the unregister call in onDestroy.
		EventDelegate.register(this);

		mTitleHeadLayout = (RelativeLayout) view
				.findViewById(R.id.title_layout);
		mTitleCenter = (TextView) view.findViewById(R.id.title_center_text);
		mTitleRight = (TextView) view.findViewById(R.id.title_right);
		mTitleImageBack = (ImageView) view.findViewById(R.id.title_image_back);
		mInputEdit = (EditText) view
				.findViewById(R.id.person_feedback_input_edit);
		mSetBtu = (Button) view.findViewById(R.id.person_feedback_btu);

		mTitleRight.setVisibility(View.GONE);
		mTitleCenter.setText("意见反馈");
		mTitleCenter.setTextColor(Color.parseColor("#ffffff"));
		mTitleHeadLayout.setBackgroundResource(R.color.title_color);
		mTitleImageBack.setOnClickListener(this);
		mSetBtu.setOnClickListener(this);

		ViewSetting.setViewSize(mSetBtu, 150, 210, 2);
		ViewSetting.setViewSize(mInputEdit, 580, 1008, 2);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventDelegate.unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_image_back:
			getActivity().finish();
			break;
		case R.id.person_feedback_btu:
			// This log line only traces the stored uid; the request below reads the same
			// preference again.
			LogUtil.i("uid", "---"
					+ SharedPreferencesUtils.getString(getActivity(), "uid",
							SharedPreferencesUtils.datastore));
			// TextUtils.isEmpty rejects only a zero-length string, so input made of spaces alone
			// is still sent.
			if (!TextUtils.isEmpty(mInputEdit.getText().toString())) {
				PersonLogic
						.getInstance()
						.Feedback(
								"http://www.feedback-host.example/deploy/feedback/feedback",
								SharedPreferencesUtils.getString(getActivity(),
										"uid",
										SharedPreferencesUtils.datastore),
								mInputEdit.getText().toString());
			} else {
				// The prompt asks the user to enter content, and nothing is sent.
				ToastUtils.showShortText("请输入内容");

			}

			break;
		}
	}

	/**
	 * event.mMsg.arg1 carries the BaseLogic outcome code, and on success obj holds the parsed
	 * BaseModel; a parse error is only logged and the user sees nothing.
	 */
	public void onEventMainThread(EventFeedback event) {
		switch (event.mMsg.arg1) {
		case BaseLogic.RESULT_ERROR:
			// 解析错误
			LogUtil.i("EventFeedback", "解析错误");
			break;

		case BaseLogic.NET_ERROR:
			LogUtil.i("EventFeedback", "请连接网络");
			ToastUtils.showNetError();
			break;

		case BaseLogic.SEVER_ERROR:
			LogUtil.i("EventFeedback", "网络错误");
			ToastUtils.showSeverError();
			break;

		case BaseLogic.SEVER_SUCCESS:
			BaseModel module = (BaseModel) event.mMsg.obj;
			// A return code of 0 means accepted, so the user sees a success toast and the activity
			// closes. Any other code keeps the screen open with the server's message so the
			// feedback can be resent.
			if (module.getError().getReturnCode() == 0) {
				LogUtil.i("EventFeedback", module.getError().getReturnMessage());
				ToastUtils.showShortText("反馈成功");
				getActivity().finish();
			} else {
				ToastUtils.showShortText(module.getError().getReturnMessage());
			}
			break;
		}
	}
}
