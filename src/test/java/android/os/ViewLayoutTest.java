/*
 * Robolectric tests of ViewLayout's static scale rates and view placement. The rates are static
 * and shared: a setLayoutParam call while they are NONE measures the screen against a reference
 * grid, and the After hook resets them so no test inherits another's rates. The tests check
 * scaling and rounding of sizes and margins, clamping a captured dialog to the screen, placing the
 * text-selection panel above or below its anchor, and centring other views.
 */
package android.os;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.welrirex.playercore.MTopLayout;
import kr.co.welrirex.playercore.R;

@RunWith(RobolectricTestRunner.class)
public class ViewLayoutTest {
	/**
	 * NONE marks a rate as unset and, when passed as a size or margin, leaves that field
	 * unchanged.
	 */
	static final int NONE = ViewLayout.NONE;
	Activity activity;
	View view;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		view = new View(activity);
		parent.addView(view, new FrameLayout.LayoutParams(7, 9));
	}

	@After
	public void forgetRates() {
		// Without this reset, rates set in one test would carry into the next through the static
		// fields.
		ViewLayout.setWidthRate(NONE);
		ViewLayout.setHeightRate(NONE);
	}

	FrameLayout.LayoutParams params() {
		return (FrameLayout.LayoutParams)view.getLayoutParams();
	}

	/** Reads the screen once (the rates are NONE), then scales by the given rates. */
	void rates(float width, float height) {
		// With the rates at NONE, this call measures the screen; the setters then overwrite both
		// rates.
		ViewLayout.setLayoutParam(activity, view, NONE, NONE, NONE, NONE);
		ViewLayout.setWidthRate(width);
		ViewLayout.setHeightRate(height);
	}

	@Test
	public void ratesComeFromTheReferenceGridOfTheScreensOrientation() {
		ViewLayout.setLayoutParam(activity, view, NONE, NONE, NONE, NONE);
		// The default portrait screen here is 320 by 470 pixels, measured against a 720 by 1200
		// grid.
		assertEquals(320 / 720f, ViewLayout.getWidthRate(), 1e-6);
		assertEquals(470 / 1200f, ViewLayout.getHeightRate(), 1e-6);

		forgetRates();
		RuntimeEnvironment.setQualifiers("land");
		Activity landscape = Robolectric.buildActivity(Activity.class).setup().get();
		ViewLayout.setLayoutParam(landscape, view, NONE, NONE, NONE, NONE);
		// In landscape, the grid's sides swap, so the width is measured against 1200 and the
		// height against 720.
		assertEquals(470 / 1200f, ViewLayout.getWidthRate(), 1e-6);
		assertEquals(320 / 720f, ViewLayout.getHeightRate(), 1e-6);
	}

	@Test
	public void sizesAndMarginsAreScaledAndRounded() {
		rates(1.5f, 0.5f);
		ViewLayout.setLayoutParam(activity, view, 33, 21, 11, 5);
		// Scaled values round half up: 33*1.5 = 49.5 becomes 50, 21*0.5 = 10.5 becomes 11, 11*1.5
		// = 16.5 becomes 17, and 5*0.5 = 2.5 becomes 3.
		assertEquals(50, params().width);
		assertEquals(11, params().height);
		assertEquals(17, params().leftMargin);
		assertEquals(3, params().topMargin);

		// NONE leaves a field as it was
		ViewLayout.setLayoutParam(activity, view, NONE, 40, NONE, NONE);
		assertEquals(50, params().width);
		// 40*0.5 = 20, while width and left margin keep 50 and 17.
		assertEquals(20, params().height);
		assertEquals(17, params().leftMargin);

		// dp keeps x in pixels, y is still scaled
		ViewLayout.setLayoutParam(activity, view, NONE, NONE, 11, 8, false, true);
		assertEquals(11, params().leftMargin);
		// 8*0.5 = 4.
		assertEquals(4, params().topMargin);
	}

	@Test
	public void dialogCaptureClampsToTheScreen() {
		rates(1f, 1f);
		// With the capture flag set, x 1000 is clamped to 320 - 100 = 220 so the 100-wide view
		// stays on screen, and y -30 is raised to 0.
		ViewLayout.setLayoutParam(activity, view, 100, 50, 1000, -30, true, false);
		assertEquals(320 - 100, params().leftMargin);
		assertEquals(0, params().topMargin);
		ViewLayout.setLayoutParam(activity, view, 100, 50, 10, 1000, true, false);
		assertEquals(10, params().leftMargin);
		// x 10 fits and is kept; y 1000 is clamped to 470 - 50 = 420.
		assertEquals(470 - 50, params().topMargin);
	}

	View panel() {
		View panel = LayoutInflater.from(activity).inflate(R.layout.ntv_selectedtextview, null);
		// MTopLayout.LayoutParams are needed so getLayoutParam can return x and y.
		panel.setLayoutParams(new MTopLayout.LayoutParams(0, 0, 0, 0));
		return panel;
	}

	MTopLayout.LayoutParams place(View panel, int coreX, int coreY) {
		return (MTopLayout.LayoutParams)ViewLayout.getLayoutParam(activity, panel, 100, 40, coreX, coreY, true, 300, 400, false, 340, 420, 300, 400);
	}

	static int topMargin(View panel, int id) {
		return ((FrameLayout.LayoutParams)panel.findViewById(id).getLayoutParams()).topMargin;
	}

	@Test
	public void selectionPanelSitsAboveOrBelowTheAnchorWithItsArrow() {
		rates(1f, 1f);
		View panel = panel();

		// above the anchor: black margins 20 and 10 added, the down arrow shown
		MTopLayout.LayoutParams p = place(panel, 30, 200);
		// x is the anchor's 30 plus the 20 black margin. y is the anchor's 200 plus the 10 margin,
		// less the panel's 40 height.
		assertEquals(50, p.x);
		assertEquals(200 + 10 - 40, p.y);
		assertEquals(View.VISIBLE, panel.findViewById(R.id.ntv_customdialog_arrow_down).getVisibility());
		assertEquals(View.GONE, panel.findViewById(R.id.ntv_customdialog_arrow_up).getVisibility());
		assertEquals(16, topMargin(panel, R.id.ntv_customdialog_layout_main));
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, panel.findViewById(R.id.ntv_customdialog_layout_main).getLayoutParams().width);

		// too near the top: below the anchor, the up arrow shown, the pages pushed down
		p = place(panel, 30, 50);
		// Below the anchor, y is 50 + 10, with no height subtracted.
		assertEquals(50 + 10, p.y);
		assertEquals(View.VISIBLE, panel.findViewById(R.id.ntv_customdialog_arrow_up).getVisibility());
		assertEquals(View.GONE, panel.findViewById(R.id.ntv_customdialog_arrow_down).getVisibility());
		assertEquals(88, topMargin(panel, R.id.ntv_customdialog_layout_search));

		// past the right edge: pulled back, the arrows moved right by as many pixels
		p = place(panel, 280, 200);
		int lowest = 300 - 100 + 20;
		assertEquals(lowest, p.x);
		// The right limit is 300 - 100 + 20 = 220. The arrow keeps pointing at the anchor: 280 +
		// 20 - 220 = 80 pixels from the panel's left.
		assertEquals(280 + 20 - lowest, ((FrameLayout.LayoutParams)panel.findViewById(R.id.ntv_customdialog_arrow_up).getLayoutParams()).leftMargin);
	}

	@Test
	public void otherViewsAreCentredOnTheScreen() {
		rates(1f, 1f);
		View dialog = new View(activity);
		dialog.setLayoutParams(new MTopLayout.LayoutParams(0, 0, 0, 0));
		MTopLayout.LayoutParams p = (MTopLayout.LayoutParams)ViewLayout.getLayoutParam(activity, dialog, 100, 60, NONE, NONE, false, 300, 400, false);
		// Centred: (320 - 100) / 2 = 110 and (470 - 60) / 2 = 205.
		assertEquals((320 - 100) / 2, p.x);
		assertEquals((470 - 60) / 2, p.y);
		// vertical fixed mode swaps the screen's sides
		p = (MTopLayout.LayoutParams)ViewLayout.getLayoutParam(activity, dialog, 100, 60, NONE, NONE, false, 300, 400, true);
		// With the screen's sides swapped: (470 - 100) / 2 = 185 and (320 - 60) / 2 = 130.
		assertEquals((470 - 100) / 2, p.x);
		assertEquals((320 - 60) / 2, p.y);
	}
}
