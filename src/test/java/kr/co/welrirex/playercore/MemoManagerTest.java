/*
 * Drives the memo manager's selected-text panel, memo dialog and list view by clicking their
 * buttons, then checks which pages are shown and which core calls ShadowCoreLib records. Every
 * test first calls open, which starts the player and seeds the shadow with a selection, so the
 * next frame brings the panel up. The helpers then reach views through mm, and rows are built
 * straight from the list adapter. The search and snippet tests also set the document text the
 * shadow searches. The last test switches the content orientation and checks the sizes and
 * backgrounds the manager lays out.
 */
package kr.co.welrirex.playercore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.ViewLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Surface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;

public class MemoManagerTest extends PlayerTestBase {
	MemoManager mm;

	/**
	 * Seeds the selection text, its 20,10 position and the show flag before one frame, so the
	 * frame loop is what opens the panel; start must run first, since mm is read from the layout
	 * it creates.
	 */
	void open(String selected) throws Exception {
		start();
		mm = MTopLayout.mMemoManager;
		ShadowCoreLib.selectedText = selected;
		ShadowCoreLib.selectedTextX = 20;
		ShadowCoreLib.selectedTextY = 10;
		ShadowCoreLib.supportInfo.showSelectedTextPart = true;
		ShadowCoreLib.supportInfo.strSelectedTextPart = selected;
		frame();
	}

	/**
	 * Looks up a page or widget inside the selected-text panel, so visibility checks stay scoped
	 * to that panel.
	 */
	View panel(int id) {
		return mm.selectedTextView.findViewById(id);
	}

	void click(View root, int id) {
		assertTrue(root.findViewById(id).performClick());
	}

	/**
	 * Builds a fresh row from the adapter with no recycled view, so each call reflects the
	 * adapter's current list and mode.
	 */
	View row(int position) {
		return mm.la.getView(position, null, mm.listview);
	}

	String rowText(int position) {
		return ((TextView)row(position).findViewById(R.id.ntv_listview_row_textview_2)).getText().toString();
	}

	@Test
	public void selectionPanelHighlightsCopiesAndSearchesTheWeb() throws Exception {
		open("hello world");
		assertSame(top, mm.selectedTextView.getParent());
		assertEquals(View.VISIBLE, mm.selectedTextView.getVisibility());
		assertEquals(View.VISIBLE, panel(R.id.ntv_customdialog_layout_main).getVisibility());

		// Colour components are taken three at a time: button i must produce setHighlight with
		// entries 3i to 3i+2 and an alpha of 255, so the second button gives setHighlight(251,
		// 149, 40, 255).
		int[] colours = {255, 0, 28, 251, 149, 40, 254, 232, 99, 139, 230, 252, 139, 252, 168};
		int[] buttons = {R.id.ntv_customdialog_btn_1_1_1, R.id.ntv_customdialog_btn_1_1_2, R.id.ntv_customdialog_btn_1_1_3, R.id.ntv_customdialog_btn_1_1_4, R.id.ntv_customdialog_btn_1_1_5};
		for (int i = 0; i < buttons.length; i++) {
			// The log is cleared on each pass so the assertion below sees exactly the one
			// highlight call that this button made.
			ShadowCoreLib.calls.clear();
			// Each highlight hides the panel, so the highlight page and its sub list are opened
			// again before the next colour.
			click(mm.selectedTextView, R.id.ntv_customdialog_btn_1);
			assertEquals(View.VISIBLE, panel(R.id.ntv_customdialog_layout_highlight).getVisibility());
			click(mm.selectedTextView, R.id.ntv_customdialog_btn_1_1);
			assertEquals(View.VISIBLE, panel(R.id.ntv_customdialog_layout_highlight_sub_list).getVisibility());
			click(mm.selectedTextView, buttons[i]);
			assertEquals(List.of("setHighlight(" + colours[3 * i] + ", " + colours[3 * i + 1] + ", " + colours[3 * i + 2] + ", 255)"), ShadowCoreLib.calls);
			assertEquals(View.GONE, mm.selectedTextView.getVisibility());
		}
		click(mm.selectedTextView, R.id.ntv_customdialog_btn_1_2);
		assertTrue(ShadowCoreLib.called("removeHighlight"));

		// the core clears the selection: the panel goes back to its main page, hidden
		ShadowCoreLib.supportInfo.clearSelectedTextPart = true;
		frame();
		assertEquals(View.VISIBLE, panel(R.id.ntv_customdialog_layout_main).getVisibility());
		assertEquals(View.GONE, panel(R.id.ntv_customdialog_layout_highlight_sub_list).getVisibility());

		// Web search sends the selected text as the query of an ACTION_WEB_SEARCH intent, read
		// back from the shadow activity.
		click(mm.selectedTextView, R.id.ntv_customdialog_btn_5);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
		assertEquals("hello world", web.getStringExtra(SearchManager.QUERY));

		// Copy puts the selection on the clipboard and then asks the core to clear the selection.
		click(mm.selectedTextView, R.id.ntv_customdialog_btn_3);
		ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(ShadowCoreLib.called("clearTextSelect"));
	}

	@Test
	public void searchRowSearchesAndMoves() throws Exception {
		open("cat");
		// The text holds two matches of cat, so the search list opened below has two rows.
		ShadowCoreLib.documentText = "the cat sat on the mat with the cat";
		click(mm.selectedTextView, R.id.ntv_customdialog_btn_4);
		assertEquals(View.VISIBLE, panel(R.id.ntv_customdialog_layout_search).getVisibility());
		assertEquals("cat", ((EditText)panel(R.id.ntv_customdialog_search_edittext)).getText().toString());

		// Search buttons 2 and 3 are recorded as moveToSearch with false and then true, each with
		// 3 as the second argument.
		click(mm.selectedTextView, R.id.ntv_customdialog_search_btn_2);
		click(mm.selectedTextView, R.id.ntv_customdialog_search_btn_3);
		assertEquals(List.of("moveToSearch(false, 3)", "moveToSearch(true, 3)"), MTopLayoutTest.filter("moveToSearch"));

		// Button 1 opens the full list in search mode: the dim is shown, the search header is
		// visible and the memo header is gone.
		click(mm.selectedTextView, R.id.ntv_customdialog_search_btn_1);
		assertEquals(View.VISIBLE, mm.allListView.getVisibility());
		assertEquals(View.VISIBLE, mm.getDim().getVisibility());
		assertEquals(View.VISIBLE, mm.allListView.findViewById(R.id.ntv_listview_top_search).getVisibility());
		assertEquals(View.GONE, mm.allListView.findViewById(R.id.ntv_listview_top_memo).getVisibility());
		assertEquals(2, mm.la.getCount());
		// The match at index 4 is shown with seven characters on each side, clamped at the start
		// of the text, so the row runs from 0 to 14.
		assertEquals("the cat sat on", rowText(0));
	}

	@Test
	public void memoIsWrittenListedMovedToAndDeleted() throws Exception {
		open("some words");
		// Button 2 opens the memo page, and memo button 1 then opens the dialog for a new memo
		// after clearing the core's temporary memo.
		click(mm.selectedTextView, R.id.ntv_customdialog_btn_2);
		click(mm.selectedTextView, R.id.ntv_customdialog_memo_btn_1);
		assertEquals(View.VISIBLE, mm.dialogMemoView.getVisibility());
		assertTrue(ShadowCoreLib.called("clearTempMemo"));

		EditText text = mm.dialogMemoView.findViewById(R.id.ntv_dialogmemo_edittext);
		click(mm.dialogMemoView, R.id.ntv_dialogmemo_btn_save);
		assertFalse("an empty memo is not saved", ShadowCoreLib.called("setMemo"));
		text.setText("remember this");
		click(mm.dialogMemoView, R.id.ntv_dialogmemo_btn_save);
		assertTrue(ShadowCoreLib.calls.contains("setMemo(remember this)"));
		// A saved memo closes the dialog and its dim and empties the edit text for the next memo.
		assertEquals(View.GONE, mm.dialogMemoView.getVisibility());
		assertEquals(View.GONE, mm.getDim().getVisibility());
		assertEquals("", text.getText().toString());

		// A second memo is stored directly in the shadow, so the list below has two entries.
		ShadowCoreLib.setMemo("second");
		// The panel is made visible again before its list button is pressed.
		mm.selectedTextView.setVisibility(View.VISIBLE);
		click(mm.selectedTextView, R.id.ntv_customdialog_memo_btn_2);
		assertEquals(View.VISIBLE, mm.allListView.getVisibility());
		assertEquals(View.VISIBLE, mm.allListView.findViewById(R.id.ntv_listview_top_memo).getVisibility());
		assertEquals(2, mm.la.getCount());
		assertEquals("remember this", rowText(0));

		// Deleting row 0 passes its position to the core and drops the row from the adapter, so
		// the second memo moves up to row 0.
		row(0).findViewById(R.id.ntv_listview_row_btn_delete).performClick();
		assertTrue(ShadowCoreLib.calls.contains("deleteMemoList(0)"));
		assertEquals(1, mm.la.getCount());
		assertEquals("second", rowText(0));

		// Move goes to the memo at the row's position and closes the list.
		row(0).findViewById(R.id.ntv_listview_row_btn_move).performClick();
		assertTrue(ShadowCoreLib.calls.contains("gotoMemo(0)"));
		assertEquals(View.GONE, mm.allListView.getVisibility());

		// a memo the core opens comes up in the dialog; close empties it
		ShadowCoreLib.supportInfo.isSelectedMemo = true;
		ShadowCoreLib.supportInfo.strSelectedMemo = "opened";
		// The next frame reads the open-memo flag and its text from the support info and fills the
		// dialog.
		frame();
		assertEquals(View.VISIBLE, mm.dialogMemoView.getVisibility());
		assertEquals("opened", text.getText().toString());
		click(mm.dialogMemoView, R.id.ntv_dialogmemo_btn_close);
		assertEquals(View.GONE, mm.dialogMemoView.getVisibility());
		assertEquals("", text.getText().toString());
	}

	@Test
	public void searchListFromTheHostAndFromItsOwnButton() throws Exception {
		open("x");
		ShadowCoreLib.documentText = "one cat, one mat, one hat";
		// onSearch fills and opens the list without going through the panel; the text holds a
		// single cat, so there is one row.
		mm.onSearch("cat");
		assertEquals(View.VISIBLE, mm.allListView.getVisibility());
		assertEquals(1, mm.la.getCount());
		Spanned marked = (Spanned)((TextView)row(0).findViewById(R.id.ntv_listview_row_textview_2)).getText();
		// The keyword inside the snippet carries an opaque red foreground span that covers exactly
		// the match.
		ForegroundColorSpan red = marked.getSpans(0, marked.length(), ForegroundColorSpan.class)[0];
		assertEquals(0xffff0000, red.getForegroundColor());
		assertEquals("cat", marked.subSequence(marked.getSpanStart(red), marked.getSpanEnd(red)).toString());
		// Search rows hide the delete button.
		assertEquals(View.GONE, row(0).findViewById(R.id.ntv_listview_row_btn_delete).getVisibility());

		// the open list is not replaced by another host search
		mm.onSearch("one");
		assertEquals(1, mm.la.getCount());

		((EditText)mm.allListView.findViewById(R.id.ntv_listview_top_search_edittext)).setText("one");
		click(mm.allListView, R.id.ntv_listview_top_search_btn_search);
		assertEquals(3, mm.la.getCount());
		row(2).findViewById(R.id.ntv_listview_row_btn_move).performClick();
		// Moving from row 2 passes its position, with 3, to gotoSearch and clears the dim.
		assertTrue(ShadowCoreLib.calls.contains("gotoSearch(2, 3)"));
		assertEquals(View.GONE, mm.getDim().getVisibility());

		// The list is shown again so its close button can be checked on its own.
		mm.allListView.setVisibility(View.VISIBLE);
		click(mm.allListView, R.id.ntv_listview_top_btn_close);
		assertEquals(View.GONE, mm.allListView.getVisibility());
	}

	/** The snippet a search row shows for a match of keyword at index in text. */
	String snippet(String text, int index, String keyword) {
		// Builds a one-row search list by hand: tv4 holds the row's text and tv5 the match index,
		// listMode false selects search rows, and both searchingKeyword and the list's edit text
		// are set to the keyword before the row is rendered.
		ListData data = new ListData();
		data.tv4 = text;
		data.tv5 = index;
		mm.searchList.clear();
		mm.searchList.add(data);
		mm.listMode = false;
		mm.searchingKeyword = keyword;
		((EditText)mm.allListView.findViewById(R.id.ntv_listview_top_search_edittext)).setText(keyword);
		return rowText(0);
	}

	@Test
	public void searchSnippetWindow() throws Exception {
		open("x");
		// The text is 40 characters long. The window runs from seven characters before the match
		// to seven after it. It is clamped at the start and shifted back to end at the text's end:
		// at index 35, 28 to 44 becomes 24 to 40.
		String text = "abcdefghijklmnopqrstuvwxyz0123456789ABCD";
		assertEquals("defghijklmnopqrs", snippet(text, 10, "kl"));
		assertEquals("abcdefghijkl", snippet(text, 3, "de"));
		assertEquals("yz0123456789ABCD", snippet(text, 35, "9A"));
		assertEquals("abcdefghij", snippet("abcdefghij", 2, "cd"));
		assertEquals("abcdefghijkl", snippet("abcdefghijkl", 8, "ij"));
		// a keyword outside the window is shown as plain text
		assertEquals("xyz0123456789ABC", snippet(text, 30, "ab"));
		// a row past the list shows the placeholder
		mm.searchList.clear();
		assertEquals("temp", rowText(0));
	}

	@Test
	public void orientationRelaysOutTheMemoDialogAndLists() throws Exception {
		open("x");
		// Heights are the design sizes scaled by this rate and rounded half up, so at a rate of
		// 1.0 the horizontal list is 680 high.
		float rate = ViewLayout.getHeightRate();
		top.getContentInfo().orientation = ContentInfo.OrientationHorizontal;
		// setOrientation reads the content's orientation on each call, so changing the orientation
		// and calling it again lays the views out anew.
		mm.setOrientation();
		assertTrue(mm.isOrientationHor);
		assertEquals((int)(rate * 680 + 0.5f), mm.allListView.getLayoutParams().height);
		assertEquals((int)(rate * 682 + 0.5f), mm.dialogMemoView.getLayoutParams().height);
		assertEquals(R.drawable.ntv_alllistview_bg_hor, shadowOf(mm.allListView.getBackground()).getCreatedFromResId());

		top.getContentInfo().orientation = ContentInfo.OrientationVertical;
		mm.setOrientation();
		assertFalse(mm.isOrientationHor);
		assertEquals((int)(rate * 960 + 0.5f), mm.allListView.getLayoutParams().height);
		assertEquals((int)(rate * 771 + 0.5f), mm.dialogMemoView.getLayoutParams().height);
		assertEquals(R.drawable.ntv_edittext_background, shadowOf(mm.dialogMemoView.findViewById(R.id.ntv_dialogmemo_edittext_background).getBackground()).getCreatedFromResId());

		// following the device, turned to its usual landscape rotation
		top.getContentInfo().orientation = ContentInfo.OrientationAdaptive;
		shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		// With adaptive content the display rotation decides, and ROTATION_90 counts as
		// horizontal.
		mm.setOrientation();
		assertTrue(mm.isOrientationHor);
		assertEquals((int)(rate * 682 + 0.5f), mm.dialogMemoView.getLayoutParams().height);
	}
}
