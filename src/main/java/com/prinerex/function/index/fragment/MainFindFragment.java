/*
 * Serves a menu screen of four tappable rows, three of which open another activity directly. The
 * font-library row is the only one that touches the network: it checks connectivity, shows a
 * loading dialog and asks FontPageRequester for the style list. When the callback reports a cached
 * success, the styles become three parallel string lists handed to PersonalFontLib. The callback's
 * UI work is posted through runOnUiThread, so the dialog and toasts are handled on the main
 * thread.
 */
package com.prinerex.function.index.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinerex.R;
import app.common.AppLog;
import com.prinerex.bean.PersonalFontLibStyleInfo;
import com.prinerex.bean.PersonalFontLibStyleList;
import com.prinerex.function.bookgroup.BookGroupListActivity;
import com.prinerex.personalfont.ExerciseBookActivity;
import com.prinerex.personalfont.PersonalFontCreateActivity;
import com.prinerex.personalfont.PersonalFontLib;
import com.prinerex.personalfont.FontPageRequester;
import com.prinerex.personalfont.PersonalFontLibStyleCallback;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;

import java.util.ArrayList;

public class MainFindFragment extends Fragment implements View.OnClickListener {
	public static final String TAG = MainFindFragment.class.getSimpleName();

	private View mMainView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mMainView = inflater.inflate(R.layout.fragment_main_find, container, false);

		// Each row routes to onClick, which tells the rows apart by view id.
		mMainView.findViewById(R.id.layout_personalfont_find_bookgroup).setOnClickListener(this);
		mMainView.findViewById(R.id.layout_personalfont_exercise_book).setOnClickListener(this);
		mMainView.findViewById(R.id.layout_personalfont_font_lib).setOnClickListener(this);
		mMainView.findViewById(R.id.layout_personalfont_app_recommend).setOnClickListener(this);

		return mMainView;
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.layout_personalfont_find_bookgroup:
			intent = new Intent(getActivity(), BookGroupListActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_personalfont_exercise_book:
			intent = new Intent(getActivity(), ExerciseBookActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_personalfont_font_lib:
			// When offline, a tap only shows a short toast; no dialog is opened and no request is
			// made.
			if (!NetworkUtil.isNetworkAvailable(getActivity())) {
				ToastUtil.show(getActivity(), R.string.index_net_error,
						ToastUtil.LENGTH_SHORT);
			} else {
				LoadingDialog.create(getActivity()).show("", false, true, null, null);

				// Index i of these three lists describes the same style. They are final so the
				// callback's inner classes can fill them.
				final ArrayList<String> styleNames = new ArrayList<String>();
				final ArrayList<String> styleIds = new ArrayList<String>();
				final ArrayList<String> counts = new ArrayList<String>();

				FontPageRequester.getInstance().requestStyles(true, new PersonalFontLibStyleCallback() {
					@Override
					public void onResult(final boolean success, final PersonalFontLibStyleList styleList, final boolean isCacheLoaded) {
						// If the activity is no longer valid, the result is dropped and nothing
						// below runs.
						if (ActivityHelper.isActivityValid(getActivity())) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									LoadingDialog.create(getActivity()).dismiss();
									// Only a successful, non-null result flagged as cache-loaded
									// opens the library. A success without the cache flag does
									// nothing here, and a failure toasts only when no cache was
									// loaded.
									if (success) {
										if (styleList != null) {
											if (isCacheLoaded) {
												showStyleTabs(styleList);
											}
										}
									}
									else if (!isCacheLoaded) {
										ToastUtil.show(getActivity(), R.string.index_getfontlist_error, ToastUtil.LENGTH_LONG);
									}
								}
								private void showStyleTabs(final PersonalFontLibStyleList list) {
									if (list.getStyle() != null
											&& list.getStyle().size() > 0) {
										for (PersonalFontLibStyleInfo record : list.getStyle()) {
											// Records without a style name are skipped for all
											// three lists at once, which keeps them index-aligned;
											// records A, (null name), C yield two entries in each
											// list.
											if (record.getStyle_name() != null) {
												styleNames.add(record.getStyle_name());
												styleIds.add(record.getStyle_id());
												counts.add(record.getZiku_count());
											}
										}
										if (styleNames.size() > 0) {
											// Keeps a second PersonalFontLib instance from being
											// started while one is already running.
											if (!ActivityHelper.isClassRunning(PersonalFontLib.class.getName())) {
												Intent intent = new Intent(getActivity(), PersonalFontLib.class);
												intent.putStringArrayListExtra(
														"tabnames", styleNames);
												intent.putStringArrayListExtra(
														"tabids", styleIds);
												intent.putStringArrayListExtra("counts",
														counts);
												startActivity(intent);
											}
										} else {
											// Reached when the list was empty or every record
											// lacked a style name.
											ToastUtil.show(getActivity(), R.string.index_getfontlist_error, ToastUtil.LENGTH_LONG);
										}
									}
								}
							});
						}
					}
				});
			}
			break;
		case R.id.layout_personalfont_app_recommend:
			intent = new Intent(getActivity(), PersonalFontCreateActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
