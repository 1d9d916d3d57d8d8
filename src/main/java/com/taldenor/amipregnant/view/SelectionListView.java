/*
 * Builds a list of rows inside a LinearLayout, one row for each PregnancySign. Each row is a
 * clickable RelativeLayout that holds a question TextView and a ToggleButton, and every row after
 * the first also gets a dotted divider. initSelectionList must run before drawList, because it
 * stores the activity used to create every view and picks the id offset that rows and toggles
 * share. A row's tag equals its toggle's id, so onClick finds the toggle through the activity by
 * that id and flips it. checkToggle then sets the toggle's padding and text color for its checked
 * state, and makeArray builds the sign list from parallel question and value arrays.
 */
package com.taldenor.amipregnant.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taldenor.amipregnant.FragmentHolderActivity;
import com.taldenor.amipregnant.PregnancySign;
import com.taldenor.amipregnant.R;
import com.taldenor.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Base for a list of selectable rows, each with a yes/no toggle.
 * @see SymptomsView
 */
public abstract class SelectionListView extends FooterFragView implements OnClickListener {

/**
 * Set by initSelectionList; drawList, checkToggle and onClick all dereference it.
 */
private FragmentHolderActivity mActivity;
/**
 * Added to each row index to give both the row tag and the toggle id; it stays 0 when the fragment
 * text matches none of the names.
 */
private int mIdOffset = 0;




/**
 * Picks the id offset for the toggles based on which list is shown.
 */
public void initSelectionList(Activity activity, Fragment listType) 
{
		mActivity = (FragmentHolderActivity) activity;
		
		// Matching uses the fragment's toString text, and the first match wins. For example, text
		// containing "Birth" gives offset 60, so the third row's toggle gets id 62; ids stay
		// distinct between lists only while each list has fewer than 60 rows.
		if( listType.toString().contains("Symptoms") ) mIdOffset = 0;
		else if( listType.toString().contains("Birth") ) mIdOffset = 60;
		else if( listType.toString().contains("About") ) mIdOffset = 120;
			
}

/**
 * This draws the list of views into a mainLayout.
 */
public void drawList(ArrayList<PregnancySign> signs, LinearLayout listRowLayout) {
	
		// Clears earlier rows so that a redraw replaces the list instead of appending to it.
		listRowLayout.removeAllViews();
		
		for(int i =0 ; i < signs.size() ; i++){
			
			
			PregnancySign sign = signs.get(i);
			
			RelativeLayout relativeLayout = new RelativeLayout(mActivity);
			
			// The tag and the toggle id set below use the same value, and onClick depends on that
			// match.
			relativeLayout.setTag(mIdOffset+i);
			relativeLayout.setOnClickListener(this);
			
			
			
			
			TextView textButton = new TextView(mActivity);
			textButton.setText(sign.getQuestion());
		
			RelativeLayout.LayoutParams textButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			
			textButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			
			
	    	ToggleButton toggleButton =new ToggleButton(mActivity);
	    	
	    	toggleButton.setTextOff(mActivity.getString(R.string.toggle_no));
	    	toggleButton.setTextOn(mActivity.getString(R.string.toggle_yes));
	    	toggleButton.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.yes_no_drawable));
	    	toggleButton.setChecked(sign.isConfirmed());
	    	toggleButton.setTextColor(mActivity.getResources().getColor(R.color.app_pink));
	    	toggleButton.setFocusable(false);
	    	// The toggle takes neither focus nor clicks, so a tap reaches the row's listener,
	    	// which flips the toggle.
	    	toggleButton.setClickable(false);
	    	// The id must be set before the LEFT_OF rule below reads it through getId.
	    	toggleButton.setId((mIdOffset + i));
	    	// Applies the checked or unchecked padding and color right after setChecked; its color
	    	// replaces the pink set just above.
	    	checkToggle(toggleButton);
	    	
	    	int tb_width = 0;
	    	int tb_height = 0;
	    	
	    	
	    	String locale = Locale.getDefault().getLanguage();
	    	
	    	//Extra large screens
 	    	if( (mActivity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE ){
	    		tb_width = Utils.toDP(mActivity, 112.5f);
	    		tb_height = Utils.toDP(mActivity, 45);
	    		textButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.toDP(mActivity, 25f));
	    		toggleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.toDP(mActivity, 20f));
	    		if( locale.contains("ja") ) toggleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.toDP(mActivity, 15f));
	    	}
	    	//Large screens
	    	else if ( (mActivity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE ){
	    		tb_width = Utils.toDP(mActivity, 100);
	    		tb_height = Utils.toDP(mActivity, 40);
	    		textButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.toDP(mActivity, 20f));
	    		toggleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.toDP(mActivity, 15f));
	    		if( locale.contains("ja") ) toggleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.toDP(mActivity, 10f));
	    	}
	    	//All other screen sizes
	    	else{
	    		// On other screen sizes only the Japanese toggle text size is set; the question
	    		// text keeps its default size.
	    		if( locale.contains("ja") ) toggleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.toDP(mActivity, 5f));
	    		tb_width = Utils.toDP(mActivity, 72.5f);
	    		tb_height = Utils.toDP(mActivity, 29);
	    		
	    	}
	    	

			
			
			
			
			// Together with ALIGN_PARENT_LEFT, this keeps the question text to the left of the
			// toggle.
			textButtonParams.addRule(RelativeLayout.LEFT_OF,toggleButton.getId());		
			
			
			
			
			textButton.setTypeface(mActivity.tf);
			relativeLayout.addView(textButton, textButtonParams);
			
			
			
			// The first row gets no divider. In later rows the divider has no alignment rule, so
			// RelativeLayout places it at the row's top-left.
			if( i != 0 ){
				ImageView ruler = new ImageView(mActivity);
				ruler.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.dotted_divider));	
				RelativeLayout.LayoutParams ruleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				
				ruleParams.setMargins(0, 0, 0, 0);
				
				relativeLayout.addView(ruler, ruleParams);
			}
			
			
			RelativeLayout.LayoutParams toggleButtonParams = new RelativeLayout.LayoutParams(tb_width, tb_height);
			
			
			// A question containing a newline gets a toggle top margin of 30 instead of 25 and a
			// text top margin of 28 instead of 32. These margins are raw pixels and do not go
			// through Utils.toDP.
			if( sign.getQuestion().contains("\n")){ 
				toggleButtonParams.setMargins(25, 30, 20, 0);
				textButtonParams.setMargins(30, 28, 15, 0);
			}
			
			else {
				toggleButtonParams.setMargins(25, 25, 20, 0);
				textButtonParams.setMargins(30, 32, 15, 0);
			}
			
			
			// The text view was added with these params before its margins were set, so setting
			// them again applies the margins.
			textButton.setLayoutParams(textButtonParams);
			toggleButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			
			
			relativeLayout.addView(toggleButton, toggleButtonParams);
			
			
			listRowLayout.addView(relativeLayout);
			
			
		}
		
	}

/**
 * A checked toggle gets right padding of 20 and top padding of 1 (both through Utils.toDP) with
 * white text. An unchecked toggle gets the same 20 as left padding, with black text.
 */
public void checkToggle(ToggleButton tog)
{
	if (tog.isChecked()) {
		tog.setPadding(0, Utils.toDP(mActivity, 1), Utils.toDP(mActivity, 20), 0);
  		tog.setTextColor(mActivity.getResources().getColor(R.color.white));
	}
	else
	{
		tog.setPadding(Utils.toDP(mActivity, 20), Utils.toDP(mActivity, 1), 0, 0);
  	   	tog.setTextColor(mActivity.getResources().getColor(R.color.black));
	}	
}

/**
 * Appends PregnancySigns built from an array of strings and an array of values.
 * @param signs list the signs are added to
 * @param listItems the questions
 * @param listValues the value of each question
 * @return the given list
 */
public ArrayList<PregnancySign> makeArray(ArrayList<PregnancySign> signs, String[] listItems, int[] listValues)
{
	// listValues must be at least as long as listItems, or an ArrayIndexOutOfBoundsException is
	// thrown; extra values are ignored. The list passed in is appended to and then returned.
	for(int i = 0; i< listItems.length; i++){

		signs.add(new PregnancySign(listItems[i],listValues[i]));
	}
	return signs;
}

@Override
public void onClick(View v) {
	
	// The tag is mIdOffset plus the row index, set in drawList. The lookup searches the whole
	// activity view tree and returns the first view with that id.
	int i = (Integer) v.getTag();
	
	ToggleButton tog = (ToggleButton) mActivity.findViewById(i);
	tog.setChecked(!tog.isChecked());
	// Keeps the selected state equal to the new checked state.
	tog.setSelected(tog.isChecked());

	checkToggle(tog);
}


}
