/*
 * Builds and drives three overlays on top of a reader view: a popup over selected text, a memo
 * editor dialog, and a list of memos or search hits. All of them become children of the MTopLayout
 * passed in. init must run before anything else: it inflates the three layouts, adds the dim
 * overlay, memo dialog and list, and wires every click handler; the selection popup is added only
 * on the first showSelectedTextPart call. Clicks call static CoreLib methods to highlight, save or
 * delete memos and search, then copy the results into memoList or searchList and refresh
 * allListAdapter, which draws whichever list listMode selects. setOrientation,
 * showSelectedTextPart and isSelectedMemo resize the overlays through ViewLayout for the landscape
 * or portrait arrangement.
 */
package kr.co.welrirex.playercore;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.ViewLayout;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Has no layout of its own; every view it creates is parented to mTopLayout, and the small private
 * helpers below forward to that layout or to MTopLayout's static display and content sizes, so all
 * sizing calls read the same values.
 */
public class MemoManager {
	private Activity mActivity;
	private MTopLayout mTopLayout;
	/**
	 * Only stores the two references; nothing is inflated until init, so any other public method
	 * called before init works on null views.
	 */
	public MemoManager(Activity activity, MTopLayout topLayout){
		mActivity = activity;
		mTopLayout = topLayout;
	}
	private Resources getResources(){
		return mTopLayout.getResources();
	}
	private void addView(View view){
		mTopLayout.addView(view);
	}
	private double getDisplayHeight(){
		return MTopLayout.getDisplayHeight();
	}
	private double getDisplayWidth(){
		return MTopLayout.getDisplayWidth();
	}
	private double getContentWidth(){
		return MTopLayout.getContentWidth();
	}
	private double getContentHeight(){
		return MTopLayout.getContentHeight();
	}
	
	/**
	 * Popup over the selected text. It is inflated in init but added to mTopLayout only in
	 * showSelectedTextPart, and its tag records that the add has happened.
	 */
	View selectedTextView;
	/**
	 * Memo editor dialog, added hidden in init and closed through clearMemoEditText.
	 */
	View dialogMemoView;
	/**
	 * Overlay that lists either memos or search hits; its header and its rows change with
	 * listMode.
	 */
	View allListView;
	/**
	 * Keyboard service: isSelectedMemo uses it to show the keyboard and clearMemoEditText to hide
	 * it.
	 */
	InputMethodManager imm;
	
	 /**
	  * Full-size translucent overlay, shown together with the memo dialog or the list and hidden
	  * when they close; it is exposed so list row handlers and outside code can hide it too.
	  */
	 private ImageView dim;
	 public ImageView getDim(){
		 return dim;
	 }
	 public void setDim(ImageView dim){
		this.dim = dim;
	 }
	 
	/**
	 * Order matters: the overlays are inflated and added before their handlers are wired, and the
	 * adapter is attached last because its getCount reaches into allListView.
	 */
	public void init(){
		// The dim view is added first, so the dialog and list added after it come later in
		// mTopLayout's child order and sit above it under the default ViewGroup drawing order.
		dim = new ImageView(mActivity);
		dim.setBackgroundColor(0x99000000);
		dim.setLayoutParams(new MTopLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT,0,0));
		dim.setVisibility(View.GONE);
		addView(dim);
		

		imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		LayoutInflater selectedTextInflater =  (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The popup is only inflated here; it is not added to mTopLayout until
		// showSelectedTextPart runs.
		selectedTextView  =	selectedTextInflater.inflate(getResources().getIdentifier("ntv_selectedtextview", "layout", mActivity.getPackageName()), null);
		setSelectedTextViewLayout();
		setSelectedTextViewEvent();
		
		LayoutInflater memoinflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogMemoView = memoinflater.inflate(getResources().getIdentifier("ntv_dialogmemo", "layout", mActivity.getPackageName()), null);
		// The dialog stays a child of mTopLayout while hidden, which lets setOrientation reach its
		// edit-text background through mTopLayout.findViewById.
		addView(dialogMemoView);
		dialogMemoView.setVisibility(View.GONE);
		
		setDialogMemoViewLayout();
		setDialogMemoViewEvent();
		
		LayoutInflater listviewinflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		allListView = listviewinflater.inflate(getResources().getIdentifier("ntv_listview", "layout", mActivity.getPackageName()), null);
		addView(allListView);
		allListView.setVisibility(View.GONE);
		
		setAllListViewLayout();		
		setAllListViewEvent();  
		
		// The adapter needs allListView to exist already, since getCount toggles views inside it
		// every time the list is refreshed.
		listview = (ListView)allListView.findViewById(getResources().getIdentifier("ntv_listview_list", "id", mActivity.getPackageName()));
		la = new allListAdapter();
		
		Log.i("test",""+listview);
		Log.i("test",""+la);
		listview.setAdapter(la);
	}	
	
	
	
	/**
	 * Sizes each panel and button of the selection popup. All five sub-panels (main, highlight,
	 * highlight sub-list, memo, search) wrap their content and are centred vertically.
	 */
	private void setSelectedTextViewLayout(){
	
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_layout_main", "id", mActivity.getPackageName())), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewLayout.NONE, Gravity.CENTER_VERTICAL);
		
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_layout_highlight", "id", mActivity.getPackageName())), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewLayout.NONE, Gravity.CENTER_VERTICAL);
		
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_layout_highlight_sub_list", "id", mActivity.getPackageName())), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewLayout.NONE, Gravity.CENTER_VERTICAL);
		
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_layout_memo", "id", mActivity.getPackageName())), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewLayout.NONE, Gravity.CENTER_VERTICAL);
		
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_layout_search", "id", mActivity.getPackageName())), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewLayout.NONE, Gravity.CENTER_VERTICAL);

		// The main row's five buttons share width 84 and the offset argument steps by that width:
		// 0, 84, 168, 252 and 336, which lays them out side by side.
		int btnWidth = 84;
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_1", "id", mActivity.getPackageName())), btnWidth, 56, ViewLayout.NONE, ViewLayout.NONE);
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_2", "id", mActivity.getPackageName())), btnWidth, 56, btnWidth*1, ViewLayout.NONE);
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_3", "id", mActivity.getPackageName())), btnWidth, 56, btnWidth*2, ViewLayout.NONE);
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_4", "id", mActivity.getPackageName())), btnWidth, 56, btnWidth*3, ViewLayout.NONE);
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_5", "id", mActivity.getPackageName())), btnWidth, 56, btnWidth*4, ViewLayout.NONE);

		// The highlight panel has two buttons stepped the same way, at offsets 0 and 84.
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_1_1", "id", mActivity.getPackageName())), btnWidth, 56, ViewLayout.NONE, ViewLayout.NONE);
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_1_2", "id", mActivity.getPackageName())), btnWidth, 56, btnWidth*1, ViewLayout.NONE);

		// The five highlight sub-list buttons use the same 84 stepping, 0 through 336.
		int btnSubWidth = 84;
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_1_1_1", "id", mActivity.getPackageName())), btnSubWidth, 56, ViewLayout.NONE, ViewLayout.NONE);
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_1_1_2", "id", mActivity.getPackageName())), btnSubWidth, 56, btnSubWidth*1, ViewLayout.NONE);
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_1_1_3", "id", mActivity.getPackageName())), btnSubWidth, 56, btnSubWidth*2, ViewLayout.NONE);
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_1_1_4", "id", mActivity.getPackageName())), btnSubWidth, 56, btnSubWidth*3, ViewLayout.NONE);
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_1_1_5", "id", mActivity.getPackageName())), btnSubWidth, 56, btnSubWidth*4, ViewLayout.NONE);
		
		// The memo panel has two buttons, at offsets 0 and 84.
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_memo_btn_1", "id", mActivity.getPackageName())), btnWidth, 56, ViewLayout.NONE, ViewLayout.NONE);
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_memo_btn_2", "id", mActivity.getPackageName())), btnWidth, 56, btnWidth*1, ViewLayout.NONE);

		// The search panel uses fixed sizes: an edit-text background, the edit text itself with
		// scaled single-line text, and three buttons placed after it.
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_search_edittext_background", "id", mActivity.getPackageName())), 304, 40, 7 , 7);
		
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_search_edittext", "id", mActivity.getPackageName())), 220, 40, 27, 7);
		((EditText)selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_search_edittext", "id", mActivity.getPackageName()))).setTextSize(ViewLayout.getHeightRate()*8);
		((EditText)selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_search_edittext", "id", mActivity.getPackageName()))).setSingleLine(true);
		
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_search_btn_1", "id", mActivity.getPackageName())), 39, 31, 266, 13);
		
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_search_btn_2", "id", mActivity.getPackageName())), 48, 40, 316, 6);

		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_search_btn_3", "id", mActivity.getPackageName())), 48, 40, 364, 6);

		// Both arrow images are 27 by 18; only the down arrow gets an offset value (68) in the
		// last argument.
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_arrow_up", "id", mActivity.getPackageName())), 27, 18, ViewLayout.NONE, ViewLayout.NONE);
		ViewLayout.setLayoutParam(mActivity,
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_arrow_down", "id", mActivity.getPackageName())), 27, 18, ViewLayout.NONE, 68);

	}
	/**
	 * Wires the popup clicks. Main-panel buttons 1, 2 and 4 hide the main panel and show a
	 * sub-panel, and clearSelectedTextPart switches back to main. The other buttons act on the
	 * selection through CoreLib or open the memo dialog or the list.
	 */
	private void setSelectedTextViewEvent(){
		
		// Shows the highlight panel in place of the main panel.
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_1", "id", mActivity.getPackageName()))
		.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_layout_main", "id", mActivity.getPackageName())).setVisibility(View.GONE);
						selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_layout_highlight", "id", mActivity.getPackageName())).setVisibility(View.VISIBLE);
					}
				});

		
		
		// Shows the memo panel in place of the main panel.
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_2", "id", mActivity.getPackageName()))
		.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_layout_main", "id", mActivity.getPackageName())).setVisibility(View.GONE);
						selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_layout_memo", "id", mActivity.getPackageName())).setVisibility(View.VISIBLE);
					}
				});
		

		// Puts the selected text from the support info on the clipboard, hides the popup and tells
		// CoreLib to clear its selection.
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_3", "id", mActivity.getPackageName()))
		.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClipboardManager clipboardManager = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
						clipboardManager.setText(mTopLayout.getSupportInfo().strSelectedTextPart); // Copy Text
						selectedTextView.setVisibility(View.GONE);
						CoreLib.clearTextSelect();
					}
				});

		
		// Switches to the search panel and fills its field with the selected text, so search_btn_1
		// searches for that text unless the user edits it.
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_4", "id", mActivity.getPackageName()))
		.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_layout_main", "id", mActivity.getPackageName())).setVisibility(View.GONE);
						selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_layout_search", "id", mActivity.getPackageName())).setVisibility(View.VISIBLE);
						((EditText)selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_search_edittext", "id", mActivity.getPackageName()))).setText(mTopLayout.getSupportInfo().strSelectedTextPart);
					}
				});

		// Starts an ACTION_WEB_SEARCH activity with the selected text as the query; any exception
		// from startActivity, such as no activity handling the intent, is caught and dropped, so
		// the click then does nothing.
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_5", "id", mActivity.getPackageName()))
		.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 try{
					            Intent in = new Intent(Intent.ACTION_WEB_SEARCH);
					            in.putExtra(SearchManager.QUERY, mTopLayout.getSupportInfo().strSelectedTextPart);
					            mActivity.startActivity(in);
					        }catch(Exception e){
					        }
					}
				});
		
		// Replaces the highlight panel with the sub-list of five highlight buttons.
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_1_1", "id", mActivity.getPackageName()))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_layout_highlight", "id", mActivity.getPackageName())).setVisibility(View.GONE);
				selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_layout_highlight_sub_list", "id", mActivity.getPackageName())).setVisibility(View.VISIBLE); 
				

			}
		});

// Removes the highlight through CoreLib and hides the popup; the panels are not reset here,
// clearSelectedTextPart does that.
selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_1_2", "id", mActivity.getPackageName()))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CoreLib.removeHighlight();
				selectedTextView.setVisibility(View.GONE);		
			}
		});

// Each of the five sub-list buttons passes its own fixed four values to CoreLib.setHighlight and
// then hides the popup.
selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_1_1_1", "id", mActivity.getPackageName()))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CoreLib.setHighlight(255, 0, 28, 255);
				selectedTextView.setVisibility(View.GONE);				
			}
		});

		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_1_1_2", "id", mActivity.getPackageName()))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CoreLib.setHighlight(251, 149, 40, 255);
				selectedTextView.setVisibility(View.GONE);		
			}
		});
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_1_1_3", "id", mActivity.getPackageName()))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CoreLib.setHighlight(254, 232, 99, 255);
				selectedTextView.setVisibility(View.GONE);			
			}
		});
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_1_1_4", "id", mActivity.getPackageName()))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CoreLib.setHighlight(139, 230, 252, 255);
				selectedTextView.setVisibility(View.GONE);		
			}
		});
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_btn_1_1_5", "id", mActivity.getPackageName()))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CoreLib.setHighlight(139, 252, 168, 255);
				selectedTextView.setVisibility(View.GONE);			
			}
		});

		// Opens an empty memo dialog over the dim overlay and hides the popup;
		// CoreLib.clearTempMemo is called after the views switch.
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_memo_btn_1", "id", mActivity.getPackageName()))
		.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedTextView.setVisibility(View.GONE);
						dialogMemoView.setVisibility(View.VISIBLE);
						dim.setVisibility(View.VISIBLE);
						
						CoreLib.clearTempMemo();
					}
				});

		// Rebuilds memoList from CoreLib and opens the list. listMode is set to true before
		// notifyDataSetChanged, so getCount returns memoList's size and shows the memo header.
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_memo_btn_2", "id", mActivity.getPackageName()))
		.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						memoList.clear();
						listMode = true;
						//memo search
						int memosEA = CoreLib.getMemos();
						Log.i("test","memolist Ea : "+memosEA);
						
						// getMemos returns the count, and each index is fetched into a fresh
						// ListData; the object getMemoListData returns is the one stored. A count
						// of 0 leaves the list empty, but it still opens.
						for(int i = 0;i < memosEA; i++){
							ListData listData = new ListData();
							listData = CoreLib.getMemoListData(listData, i);
							Log.i("test","memoListData number : "+i);
							Log.i("test","memoListData tv1 : "+listData.tv1);
							Log.i("test","memoListData tv2 : "+listData.tv2);
							Log.i("test","memoListData tv3 : "+listData.tv3);
							
							memoList.add(listData);
						}
						la.notifyDataSetChanged();						
						allListView.setVisibility(View.VISIBLE);
						dim.setVisibility(View.VISIBLE);
						selectedTextView.setVisibility(View.GONE);
					}
				});

		// Runs a full search and opens the list in search mode; searchList is cleared first, so
		// old hits never mix with new ones.
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_search_btn_1", "id", mActivity.getPackageName()))
		.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listMode = false;
						searchList.clear();
						// The keyword is stored in searchingKeyword, which getView later uses to
						// mark the match in each snippet.
						searchingKeyword = ((EditText)selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_search_edittext","id", mActivity.getPackageName()))).getText().toString();
						int searchEA = CoreLib.search(searchingKeyword);
						Log.i("test","searchlist Ea : "+searchEA);
						
						// Fetches every hit by index, in the same way as the memo loop.
						for(int i = 0;i < searchEA; i++){
							ListData listData = new ListData();
							listData = CoreLib.getSearchListData(listData, i);
							Log.i("test","searchListData number : "+i);
							Log.i("test","searchListData tv4 : "+listData.tv4);
							Log.i("test","searchListData tv5 : "+listData.tv5);
							
							searchList.add(listData);
						}
						
						((EditText)allListView.findViewById(getResources().getIdentifier("ntv_listview_top_search_edittext","id", mActivity.getPackageName()))).setText(((EditText)selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_search_edittext","id", mActivity.getPackageName()))).getText().toString());
						// The list's search field was filled with the same keyword just above.
						// getView takes the snippet length from that field, so the field has to
						// match searchingKeyword before this refresh.
						la.notifyDataSetChanged();						
						allListView.setVisibility(View.VISIBLE);
						dim.setVisibility(View.VISIBLE);
						selectedTextView.setVisibility(View.GONE);
						
					}
				});

		// Searches again for the current field text and then calls moveToSearch with false and the
		// keyword length; the list is not opened, the popup stays up, and the hit count is only
		// logged.
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_search_btn_2", "id", mActivity.getPackageName()))
		.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						searchingKeyword = ((EditText)selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_search_edittext","id", mActivity.getPackageName()))).getText().toString();
						int searchEA = CoreLib.search(searchingKeyword);
						Log.i("test","searchlist Ea : "+searchEA);
						CoreLib.moveToSearch(false,searchingKeyword.length());
					}
				});

		// Same as search_btn_2 but passes true to moveToSearch; the length read from the field
		// equals searchingKeyword.length() because both come from the same text.
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_search_btn_3", "id", mActivity.getPackageName()))
		.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						searchingKeyword = ((EditText)selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_search_edittext","id", mActivity.getPackageName()))).getText().toString();
						int searchEA = CoreLib.search(searchingKeyword);
						Log.i("test","searchlist Ea : "+searchEA);
						
						CoreLib.moveToSearch(true,((EditText)selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_search_edittext","id", mActivity.getPackageName()))).getText().length());
					}
				});
	}
	

	
	/**
	 * Portrait sizes for the memo dialog: 614 by 771 overall, the edit text 514 by 571, and its
	 * background 614 by 691. These are the same numbers setOrientation uses in its portrait
	 * branches, and the final flag is false as in those branches.
	 */
	private void setDialogMemoViewLayout(){
		
		dialogMemoView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, dialogMemoView, 614, 771, ViewLayout.NONE, ViewLayout.NONE,false,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,false ));
		
		ViewLayout.setLayoutParam(mActivity, 
		dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_top", "id", mActivity.getPackageName())),614,80,ViewLayout.NONE,ViewLayout.NONE);
		
		ViewLayout.setLayoutParam(mActivity, 
		dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext", "id", mActivity.getPackageName())),514,571,50,110);
		((EditText)dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext", "id", mActivity.getPackageName()))).setTextSize(ViewLayout.getHeightRate()*10);
		((EditText)dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext", "id", mActivity.getPackageName()))).setSingleLine(true);
		
		ViewLayout.setLayoutParam(mActivity, 
		dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext_background", "id", mActivity.getPackageName())),614,691,ViewLayout.NONE,80);
		
		ViewLayout.setLayoutParam(mActivity, 
		dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_btn_save", "id", mActivity.getPackageName())),68,31,40,35);
		ViewLayout.setLayoutParam(mActivity, 
		dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_btn_close", "id", mActivity.getPackageName())),68,31,503,35);
	}
	/**
	 * Both dialog buttons end in clearMemoEditText, which empties the field, hides the keyboard
	 * and closes the dialog and dim.
	 */
	private void setDialogMemoViewEvent(){

		// Empty text is never passed to CoreLib.setMemo, so clearing an existing memo's text and
		// pressing save only closes the dialog; any other text is saved before closing.
		dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_btn_save", "id", mActivity.getPackageName()))

				.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								if( ((EditText)dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext","id", mActivity.getPackageName()))).getText().toString().contentEquals("")){
									//null state Text
								}else{
									//Save Text
									
									CoreLib.setMemo(((EditText)dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext","id", mActivity.getPackageName()))).getText().toString());
								}
								clearMemoEditText();
							
							}

						});

		// Closing discards whatever was typed, because clearMemoEditText empties the field.
		dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_btn_close", "id", mActivity.getPackageName()))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//close
				((EditText)dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext","id", mActivity.getPackageName()))).getText().toString().contentEquals("");
				clearMemoEditText();
			}
		});

	}
	/**
	 * Resets the editor for the next use: empty field, strSelectedMemo set to "", keyboard hidden
	 * through the dialog's window token, and dialog and dim hidden.
	 */
	public void clearMemoEditText(){
		((EditText)dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext","id", mActivity.getPackageName()))).setText("");
		strSelectedMemo="";
		imm.hideSoftInputFromWindow(dialogMemoView.getWindowToken(),
				0);
		dialogMemoView.setVisibility(View.GONE);
		dim.setVisibility(View.GONE);
	}
	
	/**
	 * Runs once for each newly inflated row in getView. It places move at offset 440 and delete at
	 * 509; getView moves the move button again on every bind according to listMode.
	 */
	public void applyListRowResolution(allListAdapter.ViewHolder holder){
		//TextView2(Note)
		ViewLayout.setLayoutParam(mActivity, 
				holder.tv2,420, 43, 20,ViewLayout.NONE);
		holder.tv2.setTextSize(ViewLayout.getHeightRate()*10);
		holder.tv2.setSingleLine(true);
		
		//Move Button
		ViewLayout.setLayoutParam(mActivity, 
				holder.move,49,30, 440,18 );
		
		//Delete Button
		ViewLayout.setLayoutParam(mActivity, 
				holder.delete,49,30, 509,18 );
		
	}
	
	//all list... 
	
	//LIST
	boolean listMode=true; // memo or search
	
	/**
	 * Both lists are cleared and refilled from CoreLib on every load, so a row position equals the
	 * CoreLib index that the row handlers pass back to gotoMemo, gotoSearch and deleteMemoList.
	 */
	ArrayList<ListData> memoList = new ArrayList<ListData>();
	ArrayList<ListData> searchList = new ArrayList<ListData>();
	
	/**
	 * Filled from the support info in isSelectedMemo and reset to "" in clearMemoEditText.
	 */
	String strSelectedMemo;
	/**
	 * Last keyword searched; getView wraps its first occurrence in each snippet.
	 */
	String searchingKeyword;
	allListAdapter la;
	
	ListView listview;
	/**
	 * Initial portrait sizes for the list overlay (640 by 960) and its header controls;
	 * setOrientation and showSelectedTextPart later replace the overlay's size. The rotation read
	 * here is only logged.
	 */
	private void setAllListViewLayout(){
		Log.i("test","alllistview call");
		int rotation = mActivity.getWindowManager().getDefaultDisplay().getOrientation();
		Log.i("test","rotation =  "+rotation);
		allListView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, allListView, 640, 960, ViewLayout.NONE, ViewLayout.NONE,false,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,false ));
		
		ViewLayout.setLayoutParam(mActivity, 
		allListView.findViewById(getResources().getIdentifier("ntv_listview_top_memo", "id", mActivity.getPackageName())),86,25,277,30);
		ViewLayout.setLayoutParam(mActivity, 
		allListView.findViewById(getResources().getIdentifier("ntv_listview_top_search", "id", mActivity.getPackageName())),86,25,43,23);
		
		ViewLayout.setLayoutParam(mActivity, 
		allListView.findViewById(getResources().getIdentifier("ntv_listview_top_search_layout", "id", mActivity.getPackageName())),438,37,149,19);
		
		ViewLayout.setLayoutParam(mActivity, 
		allListView.findViewById(getResources().getIdentifier("ntv_listview_top_search_edittext_background", "id", mActivity.getPackageName())),379,37,ViewLayout.NONE,ViewLayout.NONE);
		
		ViewLayout.setLayoutParam(mActivity, 
		allListView.findViewById(getResources().getIdentifier("ntv_listview_top_search_edittext", "id", mActivity.getPackageName())),270,37,25,ViewLayout.NONE);
		
		((EditText)allListView.findViewById(getResources().getIdentifier("ntv_listview_top_search_edittext", "id", mActivity.getPackageName()))).setTextSize(ViewLayout.getHeightRate()*10);
		((EditText)allListView.findViewById(getResources().getIdentifier("ntv_listview_top_search_edittext", "id", mActivity.getPackageName()))).setSingleLine(true);
		
		ViewLayout.setLayoutParam(mActivity, 
		allListView.findViewById(getResources().getIdentifier("ntv_listview_top_search_btn_search", "id", mActivity.getPackageName())),59,37,320,ViewLayout.NONE);
		
		ViewLayout.setLayoutParam(mActivity, 
		allListView.findViewById(getResources().getIdentifier("ntv_listview_top_btn_close", "id", mActivity.getPackageName())),66,35,551,23);
		
		// The list gets no width or height here, only the 30 and 70 offsets; setOrientation
		// supplies its size.
		ViewLayout.setLayoutParam(mActivity, 
		allListView.findViewById(getResources().getIdentifier("ntv_listview_list", "id", mActivity.getPackageName())),ViewLayout.NONE,ViewLayout.NONE,30,70);
		
	}
	private void setAllListViewEvent(){
		// Searches from the list's own header while the list is already open, so it only refills
		// searchList and refreshes. The keyword comes from the same field getView reads its length
		// from, so the two always agree.
		allListView.findViewById(getResources().getIdentifier("ntv_listview_top_search_btn_search", "id", mActivity.getPackageName()))
		.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listMode = false;
						searchList.clear();
						searchingKeyword = ((EditText)allListView.findViewById(getResources().getIdentifier("ntv_listview_top_search_edittext","id", mActivity.getPackageName()))).getText().toString();
						int searchEA = CoreLib.search(searchingKeyword);
						Log.i("test","searchlist Ea : "+searchEA);
						
						for(int i = 0;i < searchEA; i++){
							ListData listData = new ListData();
							listData = CoreLib.getSearchListData(listData, i);
							Log.i("test","searchListData number : "+i);
							Log.i("test","searchListData tv4 : "+listData.tv4);
							Log.i("test","searchListData tv5 : "+listData.tv5);
							
							searchList.add(listData);
						}
						
											
						la.notifyDataSetChanged();						

					
						
						Log.i("test","listview height : "+listview.getHeight());
					}
				});
		
		// Hides the list and dim; memoList and searchList keep their contents until the next load.
		allListView.findViewById(getResources().getIdentifier("ntv_listview_top_btn_close", "id", mActivity.getPackageName()))
		.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						allListView.setVisibility(View.GONE);
						dim.setVisibility(View.GONE);
						
					}
				});
		
	}
	
	/**
	 * Entry point for a search from outside this class. It does nothing while the list is visible;
	 * otherwise it fills searchList, copies searchStr into the list's field and opens the list
	 * over the dim.
	 */
	public void onSearch(String searchStr){
		if(allListView.getVisibility()==View.VISIBLE)
			return;
		listMode = false;
		searchList.clear();
		searchingKeyword = searchStr;
		int searchEA = CoreLib.search(searchingKeyword);
		Log.i("test","searchlist Ea : "+searchEA);
		
		for(int i = 0;i < searchEA; i++){
			ListData listData = new ListData();
			listData = CoreLib.getSearchListData(listData, i);
			Log.i("test","searchListData number : "+i);
			Log.i("test","searchListData tv4 : "+listData.tv4);
			Log.i("test","searchListData tv5 : "+listData.tv5);
			
			searchList.add(listData);
		}
		
		((EditText)allListView.findViewById(getResources().getIdentifier("ntv_listview_top_search_edittext","id", mActivity.getPackageName()))).setText(searchStr);
		// The field was set to searchStr just above, so getView's snippet length matches
		// searchingKeyword.
		la.notifyDataSetChanged();						
		allListView.setVisibility(View.VISIBLE);
		dim.setVisibility(View.VISIBLE);
		selectedTextView.setVisibility(View.GONE);
	}
	
	/**
	 * Starts false, so portrait sizes are used until setOrientation runs; showSelectedTextPart and
	 * isSelectedMemo read it to choose dialog and list sizes.
	 */
	boolean isOrientationHor = false;
	/**
	 * Swaps backgrounds and sizes between the two arrangements. findViewById here searches all of
	 * mTopLayout, which is how it reaches the list root inside allListView and the edit-text
	 * background inside dialogMemoView, so init must have run. The memo dialog, its edit text and
	 * its background each shrink by 89 in landscape: 771 to 682, 571 to 482, 691 to 602.
	 */
	public void setOrientation(){
		
		int rotation = mActivity.getWindowManager().getDefaultDisplay().getOrientation();
		Log.i("test","changed Configuration / "+rotation);
		// Content orientation 0 is fixed landscape, 1 is fixed portrait, and 2 follows the device.
		// In mode 2, rotation is the display rotation: 0 lays out portrait and 1 or 3 lays out
		// landscape. Rotation 2 leaves the current layout and isOrientationHor as they were.
		switch(mTopLayout.getContentInfo().orientation){
		// Fixed landscape: the list becomes 630 by 680 with a 585 by 500 list view.
		case ContentInfo.OrientationHorizontal:
			Log.i("test","changed Landscape"); 
			isOrientationHor = true;

			findViewById(getResources().getIdentifier("ntv_listview_root", "id", mActivity.getPackageName())).setBackgroundResource(getResources().getIdentifier("ntv_alllistview_bg_hor", "drawable", mActivity.getPackageName()));

			findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext_background", "id", mActivity.getPackageName())).setBackgroundResource(getResources().getIdentifier("ntv_edittext_background_hor", "drawable", mActivity.getPackageName()));
			
			allListView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, allListView, 630, 680, ViewLayout.NONE, ViewLayout.NONE,false,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,true ));
			ViewLayout.setLayoutParam(mActivity, listview,585,500,ViewLayout.NONE, 80);
			
			dialogMemoView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, dialogMemoView, 614, 682, ViewLayout.NONE, ViewLayout.NONE,false,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,true ));
			
			ViewLayout.setLayoutParam(mActivity, 
			dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext", "id", mActivity.getPackageName())),514,482,50,110);
			
			ViewLayout.setLayoutParam(mActivity, 
			dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext_background", "id", mActivity.getPackageName())),614,602,ViewLayout.NONE, 80);
		
			
 
			break;
    		
		// Fixed portrait: the same values as the initial layout, with the list view at 583 by 820.
		case ContentInfo.OrientationVertical:
			Log.i("test","changed Portrait");
			isOrientationHor = false;		
			findViewById(getResources().getIdentifier("ntv_listview_root", "id", mActivity.getPackageName()))
			.setBackgroundResource(getResources().getIdentifier("ntv_alllistview_bg", "drawable", mActivity.getPackageName()));

			findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext_background", "id", mActivity.getPackageName())).setBackgroundResource(getResources().getIdentifier("ntv_edittext_background", "drawable", mActivity.getPackageName()));
			
			allListView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, allListView, 640, 960, ViewLayout.NONE, ViewLayout.NONE,false,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,false ));
			ViewLayout.setLayoutParam(mActivity, listview,583,820,ViewLayout.NONE, 80);
			
			dialogMemoView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, dialogMemoView, 614, 771, ViewLayout.NONE, ViewLayout.NONE,false,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,false ));
			
			ViewLayout.setLayoutParam(mActivity, 
			dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext", "id", mActivity.getPackageName())),514,571,50,110);
			
			ViewLayout.setLayoutParam(mActivity, 
			dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext_background", "id", mActivity.getPackageName())),614,691,ViewLayout.NONE, 80);
			
			
			break;
		case ContentInfo.OrientationAdaptive:
			Log.i("test","changed Adaptive");
			// ROTATION_0 uses the portrait values and ROTATION_90 or ROTATION_270 the landscape
			// values, each matching the fixed branches above.
			if(rotation == Surface.ROTATION_0){
				Log.i("test","changed Portrait");
				isOrientationHor = false;
				findViewById(getResources().getIdentifier("ntv_listview_root", "id", mActivity.getPackageName()))
				.setBackgroundResource(getResources().getIdentifier("ntv_alllistview_bg", "drawable", mActivity.getPackageName()));

				findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext_background", "id", mActivity.getPackageName())).setBackgroundResource(getResources().getIdentifier("ntv_edittext_background", "drawable", mActivity.getPackageName()));
				
				allListView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, allListView, 640, 960, ViewLayout.NONE, ViewLayout.NONE,false,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,false ));
				ViewLayout.setLayoutParam(mActivity, listview,583,820,ViewLayout.NONE, 80);
				
				dialogMemoView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, dialogMemoView, 614, 771, ViewLayout.NONE, ViewLayout.NONE,false,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,false ));
				
				ViewLayout.setLayoutParam(mActivity, 
				dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext", "id", mActivity.getPackageName())),514,571,50,110);
				
				ViewLayout.setLayoutParam(mActivity, 
				dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext_background", "id", mActivity.getPackageName())),614,691,ViewLayout.NONE, 80);
				
			}else if(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270){
				Log.i("test","changed Landscape");
				isOrientationHor = true;

				findViewById(getResources().getIdentifier("ntv_listview_root", "id", mActivity.getPackageName())).setBackgroundResource(getResources().getIdentifier("ntv_alllistview_bg_hor", "drawable", mActivity.getPackageName()));

				findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext_background", "id", mActivity.getPackageName())).setBackgroundResource(getResources().getIdentifier("ntv_edittext_background_hor", "drawable", mActivity.getPackageName()));
				
				allListView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, allListView, 630, 680, ViewLayout.NONE, ViewLayout.NONE,false,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,true ));
				ViewLayout.setLayoutParam(mActivity, listview,585,500,ViewLayout.NONE, 80);
				
				dialogMemoView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, dialogMemoView, 614, 682, ViewLayout.NONE, ViewLayout.NONE,false,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,true ));
				
				ViewLayout.setLayoutParam(mActivity, 
				dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext", "id", mActivity.getPackageName())),514,482,50,110);
				
				ViewLayout.setLayoutParam(mActivity, 
				dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext_background", "id", mActivity.getPackageName())),614,602,ViewLayout.NONE, 80);
				
			}
			
			break;
		}
		
	}
	
	/**
	 * Searches the whole mTopLayout tree, not one overlay, so an id is found in whichever added
	 * overlay holds it.
	 */
	private View findViewById(int id){
		return mTopLayout.findViewById(id);
	}
	
	/**
	 * Resets the popup to its main panel with every sub-panel hidden and then hides it, so the
	 * next showSelectedTextPart opens on the main buttons.
	 */
	public void clearSelectedTextPart() {
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_layout_main", "id", mActivity.getPackageName())).setVisibility(View.VISIBLE);
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_layout_highlight", "id", mActivity.getPackageName())).setVisibility(View.GONE);
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_layout_highlight_sub_list", "id", mActivity.getPackageName())).setVisibility(View.GONE);
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_layout_memo", "id", mActivity.getPackageName())).setVisibility(View.GONE);
		selectedTextView.findViewById(getResources().getIdentifier("ntv_customdialog_layout_search", "id", mActivity.getPackageName())).setVisibility(View.GONE);
		
		selectedTextView.setVisibility(View.GONE);

		
		Log.i("test","Clear SelectedTextPart !!");
	}
	/**
	 * Shows the popup at the selection position reported by CoreLib and refits the dialog and list
	 * to the current display and content sizes.
	 */
	public void showSelectedTextPart(){
		
		selectedTextView.setVisibility(View.VISIBLE); 
		
		Log.i("test","Catched SelectedTextPart !!");
		// A null tag means the popup has not been added yet; setting the tag before addView makes
		// later calls skip the add, so the view is never added twice.
		if(selectedTextView.getTag() != null){
			Log.i("test","not null");
					
		}else{
			selectedTextView.setTag("selectedTextView");
			addView(selectedTextView);
			Log.i("test","null");
		}
		
		// The selection coordinates from CoreLib go straight into the popup's 430 by 150 layout,
		// together with the display and content sizes, so ViewLayout can place it relative to the
		// content.
		int coreTextPosX = CoreLib.getSelectedTextPosX();
		int coreTextPosY = CoreLib.getSelectedTextPosY();

		selectedTextView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, selectedTextView, 430,150, coreTextPosX, coreTextPosY,true,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,isOrientationHor,getDisplayWidth(),getDisplayHeight(),getContentWidth(),getContentHeight() ));
		

		Log.i("test","selectedTextView : "+selectedTextView.getWidth() + " "+selectedTextView.getHeight()+" "+coreTextPosX+" "+coreTextPosY);
		
		Log.i("test","Completed SelectedTextPart !!");
		
		// Uses the same sizes as setOrientation (614 by 682 and 630 by 680 in landscape, 614 by
		// 771 and 640 by 960 in portrait) but also passes the display and content dimensions.
		if(isOrientationHor){
			dialogMemoView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, dialogMemoView, 614, 682, ViewLayout.NONE, ViewLayout.NONE,false,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,true,getDisplayWidth(),getDisplayHeight(),getContentWidth(),getContentHeight() ));
			allListView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, allListView, 630, 680, ViewLayout.NONE, ViewLayout.NONE,false,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,true,getDisplayWidth(),getDisplayHeight(),getContentWidth(),getContentHeight() ));
		}else{
			dialogMemoView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, dialogMemoView, 614, 771, ViewLayout.NONE, ViewLayout.NONE,false,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,false,getDisplayWidth(),getDisplayHeight(),getContentWidth(),getContentHeight() ));
			allListView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, allListView, 640, 960, ViewLayout.NONE, ViewLayout.NONE,false,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,false,getDisplayWidth(),getDisplayHeight(),getContentWidth(),getContentHeight() ));
		}
	}
	
	/**
	 * Opens the memo dialog for an existing memo: it resizes the overlays as showSelectedTextPart
	 * does, copies the memo text from the support info into strSelectedMemo and the edit text,
	 * shows dim and dialog, and asks for the keyboard on the edit text.
	 */
	public void isSelectedMemo(){
		if(isOrientationHor){
			dialogMemoView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, dialogMemoView, 614, 682, ViewLayout.NONE, ViewLayout.NONE,false,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,true,getDisplayWidth(),getDisplayHeight(),getContentWidth(),getContentHeight() ));
			allListView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, allListView, 630, 680, ViewLayout.NONE, ViewLayout.NONE,false,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,true,getDisplayWidth(),getDisplayHeight(),getContentWidth(),getContentHeight() ));
		}else{
			dialogMemoView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, dialogMemoView, 614, 771, ViewLayout.NONE, ViewLayout.NONE,false,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,false,getDisplayWidth(),getDisplayHeight(),getContentWidth(),getContentHeight() ));
			allListView.setLayoutParams(ViewLayout.getLayoutParam(mActivity, allListView, 640, 960, ViewLayout.NONE, ViewLayout.NONE,false,mTopLayout.getGlView().mWidth,mTopLayout.getGlView().mHeight,false,getDisplayWidth(),getDisplayHeight(),getContentWidth(),getContentHeight() ));
		}
		Log.i("test","isSelectedMemo !!");
		
		strSelectedMemo = mTopLayout.getSupportInfo().strSelectedMemo;
			
		// This log runs before setText, so it prints whatever the field held before.
		Log.i("test","Edittext str = "+((EditText)dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext", "id", mActivity.getPackageName()))).getText().toString());
			dialogMemoView.setVisibility(View.VISIBLE);
			dim.setVisibility(View.VISIBLE);
			((EditText)dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext","id", mActivity.getPackageName()))).setText(strSelectedMemo);  
			Log.i("test","Memo str = "+strSelectedMemo);		
			imm.showSoftInput(dialogMemoView.findViewById(getResources().getIdentifier("ntv_dialogmemo_edittext","id", mActivity.getPackageName())), 0);
		
	}
	
	// List Adapter
		public class allListAdapter extends BaseAdapter
		{
			/**
			 * Shared by every getView call; each call overwrites it with the row it is binding, so
			 * it is only valid during that call.
			 */
			private ViewHolder holder;
			/**
			 * Besides returning the size, this shows the memo header or the search header and
			 * field according to listMode; every notifyDataSetChanged therefore also switches the
			 * header.
			 */
			public int getCount()
			{
			
				if(listMode){
					allListView.findViewById(getResources().getIdentifier("ntv_listview_top_memo", "id", mActivity.getPackageName())).setVisibility(View.VISIBLE);
					allListView.findViewById(getResources().getIdentifier("ntv_listview_top_search", "id", mActivity.getPackageName())).setVisibility(View.GONE);	
					allListView.findViewById(getResources().getIdentifier("ntv_listview_top_search_layout", "id", mActivity.getPackageName())).setVisibility(View.GONE);								
					return memoList.size();
				}	
				else{
					allListView.findViewById(getResources().getIdentifier("ntv_listview_top_memo", "id", mActivity.getPackageName())).setVisibility(View.GONE);
					allListView.findViewById(getResources().getIdentifier("ntv_listview_top_search", "id", mActivity.getPackageName())).setVisibility(View.VISIBLE);	
					allListView.findViewById(getResources().getIdentifier("ntv_listview_top_search_layout", "id", mActivity.getPackageName())).setVisibility(View.VISIBLE);								
					return searchList.size();
				}
				
			}
			public long getItemId(int position)
			{
				return position;
			}
			/**
			 * Returns the position itself rather than a ListData; row data is read from memoList
			 * or searchList directly.
			 */
			public Object getItem(int position)
			{
				return position;
			}
			/**
			 * Reuses convertView when one is given, binds the row at position from the list
			 * listMode selects, and attaches new move and delete listeners on every call, so each
			 * listener captures the current position.
			 */
			public View getView(final int position, View convertView, ViewGroup parent)
			{
			
				// Only a new row runs applyListRowResolution; recycled rows keep the sizes already
				// applied.
				if(convertView==null){ 
					LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(getResources().getIdentifier("ntv_listview_row", "layout", mActivity.getPackageName()), null);

					holder = new ViewHolder();
					holder.tv2 = (TextView)convertView.findViewById(getResources().getIdentifier("ntv_listview_row_textview_2", "id", mActivity.getPackageName()));
					holder.move = (ImageView)convertView.findViewById(getResources().getIdentifier("ntv_listview_row_btn_move", "id", mActivity.getPackageName()));
					holder.delete = (ImageView)convertView.findViewById(getResources().getIdentifier("ntv_listview_row_btn_delete", "id", mActivity.getPackageName()));

					convertView.setTag(holder);

					applyListRowResolution(holder);

				}else{
					holder = (ViewHolder)convertView.getTag();
				}

				ListData listData=null;
				// A position outside the current list throws from get; listData then stays null
				// and the row shows the placeholder text "temp".
				try{
					if(listMode){
						listData = memoList.get(position); //memo
						holder.delete.setVisibility(View.VISIBLE);
						// In memo mode move sits at 440 beside the visible delete; in search mode
						// delete is hidden and move takes its 509 slot.
						ViewLayout.setLayoutParam(mActivity, 
								holder.move,49,30, 440,18 );
					}
					else{
						listData = searchList.get(position); //search
						holder.delete.setVisibility(View.GONE);
						ViewLayout.setLayoutParam(mActivity, 
								holder.move,49,30, 509,18 );
					}	
				}catch(Exception e){
					listData = null;
				}
				Log.i("test","listview Pos : "+position);
				
					if(listData!=null){
						if(listMode){
							holder.tv2.setText(listData.tv1); //memo
						}
						else{
							// The keyword length is read from the list's search field, so every
							// search path fills that field before refreshing.
							int searchTextLength = ((EditText)allListView.findViewById(getResources().getIdentifier("ntv_listview_top_search_edittext","id", mActivity.getPackageName()))).getText().toString().length();
							
							String replaceString = "";
							
							int searchEndIndex = 0, searchBeginIndex = 0;
							// tv5 serves as the match's start offset in tv4. With a tv4 of 50
							// chars and a keyword of 3: tv5 = 20 gives 13..30; tv5 = 3 gives
							// 0..13; tv5 = 45 gives 33..50, because 45+3+7 = 55 exceeds 50.
							int searchTextObjLength = listData.tv4.length();
							
							// snippet of about 7 characters around the match
							if(listData.tv5<7){
								searchBeginIndex =0;
								searchEndIndex =  listData.tv5 + searchTextLength + 7;
							}else if(listData.tv5+searchTextLength+7>searchTextObjLength){
								searchBeginIndex = searchTextObjLength - searchTextLength - 14;
								searchEndIndex = searchTextObjLength;
							}else{
								searchBeginIndex = listData.tv5 - 7;
								searchEndIndex =  listData.tv5 + searchTextLength + 7;
								
							}
						
							// Clamps both ends into tv4. For a 10-char tv4, tv5 = 8 and length 3:
							// 18 > 10, so begin = 10-3-14 = -7, which becomes 0, and end is 10.
							// The first branch can also run past the end, as with an 8-char tv4
							// and tv5 = 2 giving 12, which becomes 8.
							if(searchEndIndex>listData.tv4.length()){
								searchEndIndex = listData.tv4.length();
							}
							if(searchBeginIndex<0){
								searchBeginIndex = 0;
							}
							
							Log.i("test",""+searchBeginIndex+" / "+(searchEndIndex));
							
							// The keyword is wrapped in a red font tag, which Html.fromHtml turns
							// into coloured text below.
							replaceString = "<font color="+"\"#ff0000\">"+searchingKeyword+"</font>";
							String target = listData.tv4.substring(searchBeginIndex, searchEndIndex);
						
							
							// Only the first occurrence inside the snippet is marked; later
							// occurrences keep plain text.
							int start_index = target.indexOf(searchingKeyword);
							if(start_index < 0){
								// keyword not inside the snippet, show it without highlight
								holder.tv2.setText(target);
							}else{
								// end_index is inclusive, so the tail starts at start_index plus
								// the keyword length. For "abcXYZdef" and "XYZ": start 3, end 5,
								// head "abc", tail "def".
								int end_index = start_index + searchingKeyword.length() -1;
								
								String splitStringBegin = target.substring(0, 0+start_index);
								String splitStringEnd = target.substring(end_index+1, target.length());
								
								target = splitStringBegin+replaceString+splitStringEnd;
								
								holder.tv2.setText(Html.fromHtml(target)); //search
							}
						}
					}
					else{
						holder.tv2.setText("temp");
					}
				

			
				// Memo mode jumps to memo position; search mode jumps to hit position with the
				// field's keyword length. In both modes the list and dim then close.
				holder.move.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					     
						if(listMode)
							CoreLib.gotoMemo(position);
						else{
							
							CoreLib.gotoSearch(position, ((EditText)allListView.findViewById(getResources().getIdentifier("ntv_listview_top_search_edittext", "id", mActivity.getPackageName()))).getText().length());
							Log.i("test","edittext length : "+((EditText)allListView.findViewById(getResources().getIdentifier("ntv_listview_top_search_edittext", "id", mActivity.getPackageName()))).getText().length());

						}
						allListView.setVisibility(View.GONE);
						getDim().setVisibility(View.GONE);
							
					}
				});
				// Only active in memo mode, the only mode where delete is visible. It deletes in
				// CoreLib, then rebuilds memoList from getMemos so positions follow the new
				// indexes, and the list stays open.
				holder.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(listMode){
							CoreLib.deleteMemoList(position);
							
							memoList.clear();
							//memo search
							int memosEA = CoreLib.getMemos();
							Log.i("test","memolist Ea : "+memosEA);
							
							for(int i = 0;i < memosEA; i++){
								ListData listData = new ListData();
								listData = CoreLib.getMemoListData(listData, i);
								Log.i("test","memoListData number : "+i);
								Log.i("test","memoListData tv1 : "+listData.tv1);
								Log.i("test","memoListData tv2 : "+listData.tv2);
								Log.i("test","memoListData tv3 : "+listData.tv3);
								
								memoList.add(listData);
							}
							
							
												
							la.notifyDataSetChanged();							
						}
							
					}
				});

				return convertView;
			}

			/**
			 * Caches a row's three views in the row's tag, so recycled rows skip the findViewById
			 * lookups.
			 */
			class ViewHolder{
				TextView tv2;
				ImageView move;
				ImageView delete;
			}
		}
	
}
