/*
 * Shows, one at a time, the questions a finished test marked wrong, each with the correct answer,
 * its explanation and the answer the user picked. onCreate binds the views, and createData reads
 * the shared results from GlobalVariables and Result and collects the wrong question indexes into
 * mArrWrongId. beginReview then draws the entry at mQuestionWrongIndex and hands off to
 * showExplanation, which advances that index and swaps the Next button for Finish once the list is
 * used up. onClick steps forward, toggles the paragraph panel, closes the enlarged image or ends
 * the activity.
 */
package com.evdeto.vatly.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableLayout.LayoutParams;
import android.widget.TextView;

import com.evdeto.vatly.R;
import com.evdeto.vatly.customActivity.CustomActivity;
import com.evdeto.vatly.helper.CommonHelper;
import com.evdeto.vatly.helper.GlobalVariables;
import com.evdeto.vatly.helper.Result;
import com.evdeto.vatly.object.OQuestion;
import com.evdeto.vatly.object.OTest;

import java.util.ArrayList;

/**
 * The activity registers itself as the click listener for its own views, so CustomActivity must
 * implement OnClickListener.
 */
public class AReview extends CustomActivity {
	// get value from database
	private ArrayList<OTest> arrOT;
	@SuppressWarnings("unused")
	private TextView lblTitle, id_tv_cauhoi_thu;
	private ImageView imgPicture;
	private ViewGroup grpQuestion, grpAnswers;
	/**
	 * Taken from Result.total_question and only used as the denominator of the summary label, so
	 * it is never checked against the size of arrOT.
	 */
	private int so_luong_cau_hoi;// number of question of test/ exercise
	private Button btn_next, btn_finish, btn_result, id_btn_paragraph;
	// indexes of the questions that were answered wrong
	private ArrayList<Integer> mArrWrongId = new ArrayList<Integer>();
	private TextView lblSummary;
	/**
	 * Position in mArrWrongId of the question to draw next; it starts at 0, and only
	 * showExplanation advances it, by one per drawn question.
	 */
	private int mQuestionWrongIndex = 0;
	ViewGroup id_ly_tablet_phone;
	private ImageView id_img_content;
	private ImageView id_img_logo;
	private TextView id_tv_paragraph;
	private ViewGroup id_ly_paragraph;
	private ViewGroup id_ly_show_img;
	/**
	 * Bitmap shown in the enlarged-image overlay; it is held only while the overlay is open and
	 * dropped when a click closes it.
	 */
	private Bitmap bmpIMG;
	/**
	 * The ad container is hidden first and stays hidden when there is no network; otherwise the
	 * inherited initAdmob(ViewGroup) gets the container.
	 */
	private void initAdmob() {
		id_ly_tablet_phone = (ViewGroup) findViewById(R.id.id_ly_tablet_phone);
		id_ly_tablet_phone.setVisibility(View.GONE);
		if (CommonHelper.isNetworkAvailable(getApplicationContext()) == false){
			return;
		}
		initAdmob(id_ly_tablet_phone);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before initAdmob and initComponents, because both look up its
		// views by id.
		setContentView(R.layout.review);

		initAdmob();
		initComponents();
		addListenner();
		// createData must run before beginReview, which reads mArrWrongId and arrOT.
		createData();
		beginReview();
		CommonHelper.isNetworkAvailable(getApplicationContext());
		loadInterstitialAd(this);
	}	

	private void createData() {
		/**
		 * if user press "Review" then questions user answered wrong will be stored in mArrWrongId
		 */
		so_luong_cau_hoi = Result.total_question;
		arrOT = GlobalVariables.arrOT;
		
		int numberOfQuestionUserAnsweredWrong = GlobalVariables.arrInt
				.size();
		
		// find out index of questions that user have answered wrong and save in mArrWrongId arrayList
		for (int i = 0; i < numberOfQuestionUserAnsweredWrong; i++) {
			// Example: arrInt [1, 0, 1, 0] gives mArrWrongId [1, 3], so the review shows the
			// second and fourth questions in ascending order.
			if (GlobalVariables.arrInt.get(i) == 0) {
				mArrWrongId.add(i);
			}
		}
	}

	/**
	 * Needs an entry at mQuestionWrongIndex, because it calls mArrWrongId.get(mQuestionWrongIndex)
	 * without a bounds check; later calls come only through Next, which showExplanation hides once
	 * the last entry is drawn.
	 */
	private void beginReview() {
		/**
		 * start or next review if next it will show "continue review" otherwise "finish review" 
		 */
		if (mQuestionWrongIndex == mArrWrongId.size()) {
			btn_next.setVisibility(View.INVISIBLE);
			btn_finish.setVisibility(View.VISIBLE);
		} else {
			btn_next.setVisibility(View.VISIBLE);
			btn_finish.setVisibility(View.INVISIBLE);
		}

		// Both containers are cleared so that the previous question's views do not pile up with
		// the new ones.
		grpAnswers.removeAllViews();
		grpQuestion.removeAllViews();

		// Shows the question's position in the whole test, not in the wrong list: with mArrWrongId
		// [1, 3] and a total of 4, the first screen reads 2 / 4.
		lblSummary.setText((mArrWrongId.get(mQuestionWrongIndex) + 1) + " / "+ String.valueOf(so_luong_cau_hoi));
		
		/*
		 *  Question number
		 */
		id_tv_cauhoi_thu.setText(getResources().getString(R.string.cau_thu) +" " +String.valueOf(mArrWrongId.get(mQuestionWrongIndex) + 1));
		final OQuestion question = arrOT.get(mArrWrongId.get(mQuestionWrongIndex)).getQuestion();
		
		/**
		 * paragraph
		 */
		if (question.getParagraph_id() != -1) {
			// It contains paragraph
			id_ly_paragraph.setVisibility(View.VISIBLE);
			id_btn_paragraph.setVisibility(View.VISIBLE);
			// A paragraph id that has no entry in mHMapParagraph is handled like no paragraph at
			// all, and the panel and its button are hidden.
			if (GlobalVariables.mHMapParagraph.get(question.getParagraph_id()) != null) {
				// The panel starts open, so the button gets R.string.an_hoi_thoai, the same text
				// onClick sets when it opens the panel.
				id_btn_paragraph.setText(getResources().getString(R.string.an_hoi_thoai));
				// paragraph is image
				Bitmap bmp = CommonHelper.getBitmapFromAsset(GlobalVariables.mHMapParagraph.get(question.getParagraph_id()),
						getApplicationContext());
				// The map value is first tried as an asset image name, and when no bitmap comes
				// back the same value is shown as plain text.
				if (bmp != null) {
					id_img_content.setVisibility(View.VISIBLE);
					id_img_content.setImageBitmap(bmp);
					id_tv_paragraph.setVisibility(View.GONE);
				} else {
					// paragraph is text
					id_tv_paragraph.setVisibility(View.VISIBLE);
					id_img_content.setVisibility(View.GONE);
					id_tv_paragraph.setText(GlobalVariables.mHMapParagraph.get(question.getParagraph_id()));
					// On tablets each text view gets the layout_large dimension in pixels, and
					// every text view this class creates repeats that rule.
					if (CommonHelper.isTablet(getApplicationContext())){
						id_tv_paragraph.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.layout_large));
					}					
					id_tv_paragraph.setTextColor(Color.BLACK);
				}
			}
			else {
				id_ly_paragraph.setVisibility(View.GONE);
				id_btn_paragraph.setVisibility(View.GONE);
			}
		} else {
			id_ly_paragraph.setVisibility(View.GONE);
			id_btn_paragraph.setVisibility(View.GONE);
		}
		/*
		 * If the question has no image, its text is shown in a TextView, otherwise the image is shown in an ImageView.
		 * @grpQuestion is the parent layout of the view
		 */
		if (question.getImg_content().equalsIgnoreCase("")) {
			// An empty img_content means a text-only question, drawn as a black TextView.
			TextView mQuestion = new TextView(getApplicationContext());
			mQuestion.setText(question.getContent());
			if (CommonHelper.isTablet(getApplicationContext())){
				mQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.layout_large));
			}
			mQuestion.setTextColor(Color.BLACK);
			grpQuestion.addView(mQuestion);
		} else {
			ImageView questionImage = new ImageView(getApplicationContext());
		
			// WRAP_CONTENT with centre gravity; every answer image below uses the same layout
			// setup.
			LayoutParams layoutParams = new TableLayout.LayoutParams();
			layoutParams.width = LayoutParams.WRAP_CONTENT;
			layoutParams.height = LayoutParams.WRAP_CONTENT;
			layoutParams.gravity = Gravity.CENTER;
			questionImage.setLayoutParams(layoutParams);
			questionImage.setImageBitmap(CommonHelper.getBitmapFromAsset(question.getImg_content(),getApplicationContext()));
			
			questionImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the overlay only while it is closed and loads the asset again under
					// its lower-cased name into imgPicture; a click on the image while the overlay
					// is already open does nothing.
					if (id_ly_show_img.getVisibility() == View.GONE) {
						id_ly_show_img.setVisibility(View.VISIBLE);
						bmpIMG = CommonHelper.getBitmapFromAsset(question.getImg_content().toLowerCase(), getApplicationContext());
						imgPicture.setImageBitmap(bmpIMG);
					}					
				}
			});
			grpQuestion.addView(questionImage);
		}

		/*
		 * explanation of answer
		 */
		showExplanation();
	}

	/**
	 * Builds a card for the correct answer and, when the user picked something, a card for the
	 * chosen answer, adds both to grpAnswers, and then advances mQuestionWrongIndex, so each
	 * beginReview call moves the review forward by exactly one question.
	 */
	private void showExplanation() {
		/*
		 * It is not necessary to draw answer
		 * When it draws only explanation and the correct answer
		 */
		// first of all it will draw the correct answer
		{
			View correctAnswerLayout = View.inflate(this, R.layout.answer_correct_item, null);
			ViewGroup mResult = (ViewGroup) correctAnswerLayout.findViewById(R.id.grpResult);
			
			TextView mCorrectAnswer_title = new TextView(getApplicationContext());

			mCorrectAnswer_title.setText(getApplicationContext().getResources().getString(R.string.cau_dung));
			if (CommonHelper.isTablet(getApplicationContext())){
				mCorrectAnswer_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.layout_large));
			}
			mCorrectAnswer_title.setTextColor(Color.BLACK);
			mCorrectAnswer_title.setTypeface(Typeface.DEFAULT_BOLD);
			mResult.addView(mCorrectAnswer_title);
			
			// A null or empty content means the correct answer is an image, whose asset name comes
			// from getImg.
			if (arrOT.get(mArrWrongId.get(mQuestionWrongIndex)).getCorrectAnswer().getContent() != null
					&& !arrOT.get(mArrWrongId.get(mQuestionWrongIndex)).getCorrectAnswer().getContent().equals("")) {
				// content of correct answer
				TextView mCorrectAnswer = new TextView(getApplicationContext());

				mCorrectAnswer.setText(arrOT.get(mArrWrongId.get(mQuestionWrongIndex))
								.getCorrectAnswer().getContent());
				if (CommonHelper.isTablet(getApplicationContext())){
					mCorrectAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.layout_large));
				}
				mCorrectAnswer.setTextColor(Color.BLACK);
				mResult.addView(mCorrectAnswer);

			} else {
				// image of correct answer
				ImageView mCorrectAnswer_image = new ImageView(
						getApplicationContext());

				LayoutParams layoutParams = new TableLayout.LayoutParams();
				layoutParams.width = LayoutParams.WRAP_CONTENT;
				layoutParams.height = LayoutParams.WRAP_CONTENT;
				layoutParams.gravity = Gravity.CENTER;
				mCorrectAnswer_image.setLayoutParams(layoutParams);

				mCorrectAnswer_image.setImageBitmap(CommonHelper
						.getBitmapFromAsset(arrOT
								.get(mArrWrongId.get(mQuestionWrongIndex))
								.getCorrectAnswer().getImg(),
								getApplicationContext()));
				mResult.addView(mCorrectAnswer_image);

			}
			
			// explain of correct answer
			if (arrOT.get(mArrWrongId.get(mQuestionWrongIndex)).getQuestion().getExplain_content() != null
					&& !arrOT.get(mArrWrongId.get(mQuestionWrongIndex)).getQuestion().getExplain_content().equals("")) {
				TextView correctAnswerExplanation = new TextView(getApplicationContext());
				correctAnswerExplanation.setText(arrOT.get(mArrWrongId.get(mQuestionWrongIndex)).getQuestion().getExplain_content());
				if (CommonHelper.isTablet(getApplicationContext())){
					correctAnswerExplanation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.layout_large));
				}
				correctAnswerExplanation.setTextColor(Color.BLACK);
				mResult.addView(correctAnswerExplanation);
			}

			grpAnswers.addView(correctAnswerLayout);
		}
		
		/**
		 * draw incorrect answer if any
		 */
		if (GlobalVariables.mArrAnswerYouChosen.get(mArrWrongId.get(mQuestionWrongIndex)) != -1) {
			// Reached only when mArrAnswerYouChosen holds a choice for this question; that value
			// is an index into getAnswers(), and -1 leaves only the correct-answer card on screen.
			View incorrectAnswerLayout = View.inflate(this, R.layout.answer_incorrect_item, null);
			ViewGroup mResult = (ViewGroup) incorrectAnswerLayout.findViewById(R.id.grpResult);
			
			TextView mIncorrectAnswer_title = new TextView(getApplicationContext());
			mIncorrectAnswer_title.setText(getApplicationContext().getResources().getString(R.string.cau_ban_chon));
			mIncorrectAnswer_title.setTextColor(Color.BLACK);
			if (CommonHelper.isTablet(getApplicationContext())){
				mIncorrectAnswer_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.layout_large));
			}
			mIncorrectAnswer_title.setTypeface(Typeface.DEFAULT_BOLD);
			mResult.addView(mIncorrectAnswer_title);
			/*
			 * if it is content, it will assign text else set it image
			 */
			if (arrOT.get(mArrWrongId.get(mQuestionWrongIndex)).getAnswers().get(GlobalVariables.mArrAnswerYouChosen.get(mArrWrongId.get(mQuestionWrongIndex))).getContent() != null
					&& !arrOT.get(mArrWrongId.get(mQuestionWrongIndex)).getAnswers().get(GlobalVariables.mArrAnswerYouChosen.get(mArrWrongId.get(mQuestionWrongIndex))).getContent().equals("")) {
				// Same text-or-image rule as for the correct answer, applied to the answer at the
				// chosen index.
				TextView mIncorrectAnswer = new TextView(getApplicationContext());

				mIncorrectAnswer.setText(arrOT
								.get(mArrWrongId.get(mQuestionWrongIndex))
								.getAnswers().get(GlobalVariables.mArrAnswerYouChosen.get(mArrWrongId.get(mQuestionWrongIndex))).getContent());
				mIncorrectAnswer.setTextColor(Color.BLACK);
				if (CommonHelper.isTablet(getApplicationContext())){
					mIncorrectAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.layout_large));
				}
				mResult.addView(mIncorrectAnswer);
			} else {
				ImageView mIncorrectAnswer_image = new ImageView(getApplicationContext());

				LayoutParams layoutParams = new TableLayout.LayoutParams();
				layoutParams.width = LayoutParams.WRAP_CONTENT;
				layoutParams.height = LayoutParams.WRAP_CONTENT;
				layoutParams.gravity = Gravity.CENTER;
				mIncorrectAnswer_image.setLayoutParams(layoutParams);

				mIncorrectAnswer_image.setImageBitmap(CommonHelper
						.getBitmapFromAsset(
								arrOT.get(
										mArrWrongId.get(mQuestionWrongIndex))
										.getAnswers()
										.get(GlobalVariables.mArrAnswerYouChosen
												.get(mArrWrongId.get(mQuestionWrongIndex))).getImg(),
								getApplicationContext()));
				mResult.addView(mIncorrectAnswer_image);
			}

			grpAnswers.addView(incorrectAnswerLayout);
		}

		// After this the index points at the next wrong question, and when it equals the list size
		// Next is hidden and Finish shown; for example, with two wrong questions Finish appears
		// after the second one is drawn.
		mQuestionWrongIndex++;
		if (mQuestionWrongIndex == mArrWrongId.size()) {
			btn_next.setVisibility(View.INVISIBLE);
			btn_finish.setVisibility(View.VISIBLE);
		} else {
			btn_next.setVisibility(View.VISIBLE);
			btn_finish.setVisibility(View.INVISIBLE);
		}
	}

	// ------- function
	private void finishReview() {
		// finish current activity
		this.finish();
	}

	/**
	 * Looks up every view the other methods use; it must run after setContentView and before
	 * addListenner, which dereferences these fields.
	 */
	@Override
	public void initComponents() {
		id_tv_cauhoi_thu = (TextView)findViewById(R.id.id_tv_cauhoi_thu);
		id_img_content = (ImageView) findViewById(R.id.id_img_content);
		id_tv_paragraph = (TextView) findViewById(R.id.id_tv_paragraph);
		id_ly_paragraph = (ViewGroup) findViewById(R.id.id_ly_paragraph);
		id_btn_paragraph = (Button) findViewById(R.id.id_btn_paragraph);
		id_img_logo = (ImageView)findViewById(R.id.id_img_logo);
		if (GlobalVariables.IS_SHOW_LOGO){
			id_img_logo.setVisibility(View.VISIBLE);
		} else {
			id_img_logo.setVisibility(View.GONE);
		}
		id_ly_show_img = (ViewGroup)findViewById(R.id.id_ly_show_img);
		imgPicture = (ImageView)findViewById(R.id.imgPicture);
		
		lblTitle = (TextView) findViewById(R.id.lblTitle);
		btn_result = (Button) findViewById(R.id.id_btn_result);
		btn_finish = (Button) findViewById(R.id.id_btn_finish);
		btn_next = (Button) findViewById(R.id.id_btn_next);
		grpQuestion = (ViewGroup) findViewById(R.id.grpQuestion);
		grpAnswers = (ViewGroup) findViewById(R.id.grpAnswers);
		lblSummary = (TextView) findViewById(R.id.id_tv_lblSummary);

		// The title is read from the static Result.topic.
		lblTitle.setText(Result.topic);
	}

	/**
	 * All five views route their clicks to this activity's onClick, which tells them apart by view
	 * id.
	 */
	@Override
	public void addListenner() {
		id_btn_paragraph.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_result.setOnClickListener(this);
		id_ly_show_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finish and Result both just close this activity, while Next draws the following wrong
		// question.
		case R.id.id_btn_finish:
			finishReview();
			break;
		case R.id.id_btn_next:
			beginReview();
			break;
		case R.id.id_btn_result:
			finishReview();
			break;
		case R.id.id_btn_paragraph:
			// The button text follows the panel: hiding sets hien_hoi_thoai and showing sets
			// an_hoi_thoai.
			if (id_ly_paragraph.getVisibility() == View.VISIBLE) {
				// it will hide paragraph
				id_btn_paragraph.setText(getResources().getString(R.string.hien_hoi_thoai));
				id_ly_paragraph.setVisibility(View.GONE);
			} else {
				// show paragraph
				id_btn_paragraph.setText(getResources().getString(R.string.an_hoi_thoai));
				id_ly_paragraph.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.id_ly_show_img:
			// Closing the overlay also drops the reference to the enlarged bitmap.
			if (id_ly_show_img.getVisibility() ==  View.VISIBLE){
				id_ly_show_img.setVisibility(View.GONE);
				bmpIMG = null;
			}
			break;
		default:
			break;
		}
	}
}
