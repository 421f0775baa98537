/*
 * Steps through the numbers 10, 100, … 1.000.000 shown in the fraction's denominator, each paired
 * with the exponent 1 to 6 in the result text. onCreateAnimations registers five forward steps,
 * each running an incoming and an outgoing bitmap in parallel, then one return step that chains
 * five reversed pairs from picture 6 back to picture 1. The finish listeners rewrite the title and
 * the blue, pink, denominator and result texts for the new exponent. onPrepareAnimation(0) sets
 * the texts for exponent 1. Every bitmap comes from loadBitmap, which decodes each drawable once
 * and reuses it from a SparseArray keyed by resource id.
 */
package com.obdarex.android.animations.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.widget.TextView;

import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.Animation.OnFinishListener;
import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.anim.animations.SerialAnimation;
import com.obdarex.android.animations.anim.animators.ScaleAnimator;
import com.obdarex.android.chemiebaukasten.R;

public class AnimsLog10Activity extends AnimsAnimationActivity {

	// Views
	private TextView textViewBlue;
	/**
	 * These view fields stay null until onCreate finds them, and are then rewritten by the finish
	 * listeners and by onPrepareAnimation.
	 */
	private TextView textViewPink;
	private TextView textViewFormulaTop;
	private TextView textViewFormulaBottom;
	/**
	 * Denominator of the fraction: the text for 10 raised to the current exponent, from "10" up to
	 * "1.000.000".
	 */
	private TextView textViewFractionBottom;
	private TextView textViewResult;

	// Bitmap Cache
	private final SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();

	/**
	 * Finds the six text views after super.onCreate and fills the two fixed formula lines once;
	 * only the per-step texts change later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views
		textViewBlue = (TextView) this.findViewById(R.id.textView_blue);
		textViewPink = (TextView) this.findViewById(R.id.textView_pink);
		textViewFormulaTop = (TextView) this.findViewById(R.id.textView_formulaTop);
		textViewFormulaBottom = (TextView) this.findViewById(R.id.textView_formulaBottom);
		textViewFractionBottom = (TextView) this.findViewById(R.id.textView_fractionBottom);
		textViewResult = (TextView) this.findViewById(R.id.textView_result);

		// Text setzen
		textViewFormulaTop.setText(Html.fromHtml(getString(R.string.anims_log10_fraction_top)));
		textViewFormulaBottom.setText(Html.fromHtml(getString(R.string.anims_log10_fraction_bottom)));
	}

	/**
	 * The layout must contain all six text view ids looked up in onCreate, because findViewById
	 * returns null for a missing id and the first setText on that view would then fail.
	 */
	@Override
	protected int getContentView() {
		return R.layout.anims_activity_animation_log10;
	}

	/**
	 * Registers six entries in order: five forward steps from picture n to n+1, then one step that
	 * returns from 6 to 1. Each forward entry pairs createInAnimation for the next drawable with
	 * createOutAnimation for the current one, so both bitmaps are animated together.
	 */
	@Override
	protected void onCreateAnimations(final AnimationSequence animations) {
		// Animation Objects definieren
		Animation animation1_2;
		Animation animation2_3;
		Animation animation3_4;
		Animation animation4_5;
		Animation animation5_6;
		Animation animation6_1;

		// Animation 1 -> 2
		animation1_2 = ParallelAnimation.builder( //
				createInAnimation(R.drawable.anims_log10_2), //
				createOutAnimation(R.drawable.anims_log10_1) //
		).withOnFinishListener(new OnFinishListener() { //
					@Override
					public void onFinish() {
						// Exponent 2 uses title2. Even exponents use title2 and odd ones use
						// title1, so the title alternates with each step.
						setAnimationTitle(R.string.anims_log10_title2);
						textViewBlue.setText(Html.fromHtml(getString(R.string.anims_log10_blue2)));
						textViewPink.setText(Html.fromHtml(getString(R.string.anims_log10_pink2)));
						textViewFractionBottom.setText("100");
						textViewResult.setText(Html.fromHtml(getString(R.string.anims_log10_result, 2)));
					}
				}) //
				.get();
		// Only this first entry is added with false; the four later forward steps and the return
		// step pass true.
		animations.add(SerialAnimation.create(animation1_2), false);

		// Animation 2 -> 3
		animation2_3 = ParallelAnimation.builder( //
				createInAnimation(R.drawable.anims_log10_3), //
				createOutAnimation(R.drawable.anims_log10_2) //
		).withOnFinishListener(new OnFinishListener() { //
					@Override
					public void onFinish() {
						setAnimationTitle(R.string.anims_log10_title1);
						textViewBlue.setText(Html.fromHtml(getString(R.string.anims_log10_blue3)));
						textViewPink.setText(Html.fromHtml(getString(R.string.anims_log10_pink3)));
						textViewFractionBottom.setText("1.000");
						textViewResult.setText(Html.fromHtml(getString(R.string.anims_log10_result, 3)));
					}
				}) //
				.get();
		animations.add(SerialAnimation.create(animation2_3), true);

		// Animation 3 -> 4
		animation3_4 = ParallelAnimation.builder( //
				createInAnimation(R.drawable.anims_log10_4), //
				createOutAnimation(R.drawable.anims_log10_3) //
		).withOnFinishListener(new OnFinishListener() { //
					@Override
					public void onFinish() {
						setAnimationTitle(R.string.anims_log10_title2);
						textViewBlue.setText(Html.fromHtml(getString(R.string.anims_log10_blue4)));
						textViewPink.setText(Html.fromHtml(getString(R.string.anims_log10_pink4)));
						textViewFractionBottom.setText("10.000");
						textViewResult.setText(Html.fromHtml(getString(R.string.anims_log10_result, 4)));
					}
				}) //
				.get();
		animations.add(SerialAnimation.create(animation3_4), true);

		// Animation 4 -> 5
		animation4_5 = ParallelAnimation.builder( //
				createInAnimation(R.drawable.anims_log10_5), //
				createOutAnimation(R.drawable.anims_log10_4) //
		).withOnFinishListener(new OnFinishListener() { //
					@Override
					public void onFinish() {
						setAnimationTitle(R.string.anims_log10_title1);
						textViewBlue.setText(Html.fromHtml(getString(R.string.anims_log10_blue5)));
						textViewPink.setText(Html.fromHtml(getString(R.string.anims_log10_pink5)));
						textViewFractionBottom.setText("100.000");
						textViewResult.setText(Html.fromHtml(getString(R.string.anims_log10_result, 5)));
					}
				}) //
				.get();
		animations.add(SerialAnimation.create(animation4_5), true);

		// Animation 5 -> 6
		animation5_6 = ParallelAnimation.builder( //
				createInAnimation(R.drawable.anims_log10_6), //
				createOutAnimation(R.drawable.anims_log10_5) //
		).withOnFinishListener(new OnFinishListener() { //
					@Override
					public void onFinish() {
						setAnimationTitle(R.string.anims_log10_title2);
						textViewBlue.setText(Html.fromHtml(getString(R.string.anims_log10_blue6)));
						textViewPink.setText(Html.fromHtml(getString(R.string.anims_log10_pink6)));
						// The number of zeros in the fraction matches the exponent passed to the
						// result string: "1.000.000" goes with 6. Dots are thousands separators.
						textViewFractionBottom.setText("1.000.000");
						textViewResult.setText(Html.fromHtml(getString(R.string.anims_log10_result, 6)));
					}
				}) //
				.get();
		animations.add(SerialAnimation.create(animation5_6), true);

		// Animation 6 -> 1
		animation6_1 = SerialAnimation.builder( //
				ParallelAnimation.create( //
						createInBackAnimation(R.drawable.anims_log10_6), //
						createOutBackAnimation(R.drawable.anims_log10_5)), //

				ParallelAnimation.create( //
						createInBackAnimation(R.drawable.anims_log10_5), //
						createOutBackAnimation(R.drawable.anims_log10_4)), //

				ParallelAnimation.create( //
						createInBackAnimation(R.drawable.anims_log10_4), //
						createOutBackAnimation(R.drawable.anims_log10_3)), //

				ParallelAnimation.create( //
						createInBackAnimation(R.drawable.anims_log10_3), //
						createOutBackAnimation(R.drawable.anims_log10_2)), //

				ParallelAnimation.create( //
						createInBackAnimation(R.drawable.anims_log10_2), //
						createOutBackAnimation(R.drawable.anims_log10_1)) //
		).withOnFinishListener(new OnFinishListener() { //
					@Override
					public void onFinish() {
						// Restores the title and texts for exponent 1 to match picture 1, where
						// the reverse chain ends; without this call they would still show exponent
						// 6.
						onPrepareAnimation(0);
					}
				}) //
				.get();
		// The return step is a single entry, so its one listener belongs to the whole chain of
		// five reversed pairs rather than to each pair.
		animations.add(SerialAnimation.create(animation6_1), true);
	}

	/**
	 * Outgoing picture: ScaleAnimator gets 2000L and the float pair (1F, 0F).
	 */
	private Animation createOutAnimation(int drawableResId) {
		// Animation setzen
		return BitmapAnimation.builder(this) //
				.withBitmap(loadBitmap(drawableResId)) //
				.withPosition(0F, 0F) //
				.withSize(1f, -1f) //
				.withAnimator(new ScaleAnimator(2000L, 1F, 0F)) //
				.get();
	}

	/**
	 * Same bitmap, position and size as createOutAnimation, with the ScaleAnimator floats swapped
	 * to (0F, 1F).
	 */
	private Animation createOutBackAnimation(int drawableResId) {
		// Animation setzen
		return BitmapAnimation.builder(this) //
				.withBitmap(loadBitmap(drawableResId)) //
				.withPosition(0F, 0F) //
				.withSize(1f, -1f) //
				.withAnimator(new ScaleAnimator(2000L, 0F, 1F)) //
				.get();
	}

	/**
	 * Incoming picture, with ScaleAnimator floats (10F, 1F). All four factory methods pass the
	 * same 2000L, so both halves of a parallel pair are configured alike.
	 */
	private Animation createInAnimation(int drawableResId) {
		// Animation setzen
		return BitmapAnimation.builder(this) //
				.withBitmap(loadBitmap(drawableResId)) //
				.withPosition(0F, 0F) //
				.withSize(1f, -1f) //
				.withAnimator(new ScaleAnimator(2000L, 10F, 1F)) //
				.get();
	}

	/**
	 * Same as createInAnimation with the floats swapped to (1F, 10F). In the return chain it gets
	 * the higher-numbered drawable of each pair, e.g. anims_log10_6 in the first pair.
	 */
	private Animation createInBackAnimation(int drawableResId) {
		// Animation setzen
		return BitmapAnimation.builder(this) //
				.withBitmap(loadBitmap(drawableResId)) //
				.withPosition(0F, 0F) //
				.withSize(1f, -1f) //
				.withAnimator(new ScaleAnimator(2000L, 1F, 10F)) //
				.get();
	}

	/**
	 * Sets the description on every call, but only index 0 also sets the title and texts; any
	 * other index leaves them as the last finish listener wrote them.
	 */
	@Override
	protected void onPrepareAnimation(int index) {
		// Beschreibung setzen
		setAnimationDescription(R.string.anims_log10_description);

		switch (index) {
			case 0:
				// Titel setzen
				setAnimationTitle(R.string.anims_log10_title1);

				textViewBlue.setText(Html.fromHtml(getString(R.string.anims_log10_blue1)));
				textViewPink.setText(Html.fromHtml(getString(R.string.anims_log10_pink1)));
				// Exponent 1: denominator "10" and result format argument 1, the state the return
				// step restores through onPrepareAnimation(0).
				textViewFractionBottom.setText("10");
				textViewResult.setText(Html.fromHtml(getString(R.string.anims_log10_result, 1)));
				break;

			default:
				break;
		}
	}

	/**
	 * Decodes each drawable at most once: the first call for an id decodes it and stores it in
	 * bitmapCache, and later calls return that same Bitmap. For example, anims_log10_3 is
	 * requested four times in onCreateAnimations (twice forward, twice in the return chain) but is
	 * decoded once.
	 */
	private Bitmap loadBitmap(int drawableResId) {
		Bitmap bitmap = bitmapCache.get(drawableResId);
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel instead of the four of ARGB_8888 and has no alpha
			// channel, halving the memory of each cached picture.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeResource(getResources(), drawableResId, options);
			// If decoding yields null, the null is stored too; because get then returns null, the
			// next call for that id decodes again.
			bitmapCache.put(drawableResId, bitmap);
		}
		return bitmap;
	}
}
