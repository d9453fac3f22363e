/*
 * Binds index feed entries, held in an IndexList's interested list, to rows of a list view, and
 * keeps that list in step with state changes reported back from the per-row option dialogs.
 * getView reads each entry's item_type and fills one shared row layout in one of five styles. The
 * styles differ in label, deleted-overlay rule, recommend strip, stacked user avatars and which
 * dialog the option button opens. Each dialog is shown with mDeleteListener, which edits or
 * removes entries in the same list and then calls notifyDataSetChanged, so the next getView pass
 * shows the change.
 */
package com.prinerex.function.index.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.IndexList;
import com.prinerex.bean.IndexListItem;
import com.prinerex.bean.IndexListItemUsers;
import com.prinerex.commonlogic.BookStateListener;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.util.ImageOptions;
import app.util2.TimeUtil;
import com.prinerex.view.CircleImageView;
import com.prinerex.view.OperaDlgFontCopyNew;
import com.prinerex.view.OperaDlgFontItemNew;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MainFirstFavourActionFragmenttListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, build the CircleImageView avatars, start the profile activity and
     * construct the option dialogs from row clicks.
     */
    private Context mContext;
    /**
     * Source of every row; getCount, getView, the click listeners and both listener callbacks read
     * getInterested() fresh on each use, so entries removed by the listener drop out of the count
     * at once.
     */
    private IndexList mFavorList;

    /**
     * Stores the context and list by reference; the list is not copied, so the caller and this
     * adapter see the same entries and the same edits.
     */
    public MainFirstFavourActionFragmenttListAdapter(Context context,
                                                     IndexList favorList) {
        mContext = context;
        this.mFavorList = favorList;
    }

    /**
     * Returns the same IndexList the adapter reads, including any entries the listener has already
     * edited or removed.
     */
    public IndexList getFavorList() {
        return mFavorList;
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller has to notify
     * before the list view redraws with the new entries.
     */
    public void setFavorList(IndexList mFavorList) {
        this.mFavorList = mFavorList;
    }

    @Override
    public int getCount() {
        // The row count is the size of the interested list at the moment of the call, so the list
        // must be set before the list view asks for it.
        return mFavorList.getInterested().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the entry; code that needs
        // the entry must index getFavorList().getInterested() with the position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so after the listener removes an entry, the same id names
        // whichever entry slid into that slot.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row carries its ItemViewHolder as its tag; since all five styles inflate the
        // same layout and fill the same holder fields, a holder built for one item_type can be
        // rebound as any other.
        ItemViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        LayoutInflater.from(mContext);
        // item_type must be the text of an integer or parseInt throws NumberFormatException out of
        // getView; the parsed value picks the row style in the switch below.
        int type = Integer.parseInt(mFavorList.getInterested().get(position).item_type);
        // The picture and the deleted overlay are made squares as wide as the width
        // FontApplication reports; these params are applied only when a row is first inflated, not
        // when a recycled row is rebound.
        int width = FontApplication.getInstance().getWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);

        // Styles 0, 1, 3, 4 and 5 are handled; any other value matches no case and getView returns
        // convertView exactly as it came in, still showing its last binding.
        switch (type) {
            case 0:
                // The holder and the view lookups are built only for a fresh row; a recycled row
                // skips straight to rebinding, which is why every visible property below is set
                // again on each call rather than left over from the previous entry.
                if (null == viewHolder) {
                    viewHolder = new ItemViewHolder();
                    // Inflating with a null parent means the root's layout parameters from the XML
                    // are not applied, so the sizes that matter are set explicitly from params.
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.xlistview_fontitem_layout, null);
                    viewHolder.picView = (ImageView) convertView.findViewById(R.id.font_pic);
                    viewHolder.writerHeadView = (ImageView) convertView.findViewById(R.id.font_writer_head);
                    viewHolder.deletedLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_deleted);
                    viewHolder.deletedText = (TextView) convertView.findViewById(R.id.text_item_deleted);
                    viewHolder.deletedLayout.setLayoutParams(params);
                    viewHolder.recommendLayout = (LinearLayout) convertView.findViewById(R.id.layout_fontitem_recomend);
                    viewHolder.labelText = (TextView) convertView.findViewById(R.id.text_fontitem_label);
                    viewHolder.labelImage = (ImageView) convertView.findViewById(R.id.img_fontitem_label);
                    viewHolder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_info);
                    viewHolder.headsLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_heads);
                    viewHolder.tempHeadsLayout = (LinearLayout) convertView.findViewById(R.id.layout_font_temp_heads);
                    viewHolder.headsText = (TextView) convertView.findViewById(R.id.text_font_heads);
                    viewHolder.writerNameText = (TextView) convertView.findViewById(R.id.font_writer_name);
                    viewHolder.uploadTimeText = (TextView) convertView.findViewById(R.id.font_upload_time);
                    viewHolder.operaButton = (ImageView) convertView.findViewById(R.id.font_opera);
                    viewHolder.picView.setLayoutParams(params);
                    // Stores the holder on the row so the next recycle of this view can reuse
                    // these lookups instead of calling findViewById again.
                    convertView.setTag(viewHolder);
                }
                // Label and icon are reset on every bind because a recycled row may have last
                // shown style 4's copy label and icon.
                viewHolder.labelText.setText(R.string.index_favour_item_tag_book);
                viewHolder.labelImage.setImageResource(R.drawable.ic_book_c);
                // book_state is prefixed with an empty string so a null state becomes the text
                // "null" and falls to the else branch; "2" shows the deleted-by-author text on the
                // overlay, "3" the deleted-by-report text, and anything else hides the overlay.
                if (("" + mFavorList.getInterested().get(position).book_state).equals("2")) {
                    viewHolder.deletedLayout.setVisibility(View.VISIBLE);
                    viewHolder.deletedText.setText(R.string.str_deleted_by_auther);
                } else if (("" + mFavorList.getInterested().get(position).book_state).equals("3")) {
                    viewHolder.deletedLayout.setVisibility(View.VISIBLE);
                    viewHolder.deletedText.setText(R.string.str_deleted_by_report);
                } else {
                    viewHolder.deletedLayout.setVisibility(View.GONE);
                }

                viewHolder.writerHeadView.setTag(mFavorList.getInterested().get(position).user_id);
                viewHolder.recommendLayout.setVisibility(View.GONE);
                // The listener is replaced on every bind and captures the current position, so a
                // recycled row always opens the profile for the entry it now shows; user_id is
                // read when the click happens, not when the row is bound.
                viewHolder.writerHeadView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only this style guards the profile jump: a user_id that is not an
                        // integer is printed and the click does nothing, while the other styles
                        // let parseInt throw inside onClick.
                        try {
                            Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                            intent.putExtra("account_id", Integer.parseInt(mFavorList.getInterested().get(position).user_id));
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // picView's tag holds the text of the last pic_url loaded into it. A different URL
                // loads with getPicOptions and records the new URL; the same URL, as when the row
                // is rebound after notifyDataSetChanged, still calls displayImage but with
                // getCachedPicOptions. A null URL becomes "null" on both sides and compares like
                // any other text.
                if (!("" + mFavorList.getInterested().get(position).pic_url)
                        .equals("" + viewHolder.picView.getTag())) {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            viewHolder.picView, ImageOptions.getInstance().getPicOptions(), null);
                    viewHolder.picView
                            .setTag(""
                                    + mFavorList.getInterested().get(position).pic_url);

                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            viewHolder.picView, ImageOptions.getInstance().getCachedPicOptions(), null);
                }
                // The head view follows the same tag-as-last-URL rule with user_img_url, choosing
                // getHeadOptions on a change and getCachedHeadOptions otherwise; the tag is
                // written only on the change branch.
                if (!("" + viewHolder.writerHeadView.getTag()).equals(""
                        + mFavorList.getInterested().get(position).user_img_url)) {

                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            viewHolder.writerHeadView, ImageOptions.getInstance().getHeadOptions(),
                            null);

                    viewHolder.writerHeadView
                            .setTag(""
                                    + mFavorList.getInterested().get(position).user_img_url);
                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            viewHolder.writerHeadView, ImageOptions.getInstance().getCachedHeadOptions(),
                            null);
                }
                // Plain book rows hide the avatar strip, and the text view looked up as the writer
                // name is filled with book_text.
                viewHolder.infoLayout.setVisibility(View.GONE);
                viewHolder.writerNameText.setText(mFavorList.getInterested()
                        .get(position).book_text);
                // date must be the decimal text of a long or parseLong throws
                // NumberFormatException out of getView; TimeUtil.formatDate turns the number into
                // the displayed text.
                viewHolder.uploadTimeText.setText(TimeUtil
                        .formatDate(Long
                                .parseLong(mFavorList.getInterested().get(position).date)));
                // Opens the item dialog with this entry's position and book_id; passing
                // mDeleteListener lets the dialog report changes to onBookStateChanged, and a
                // report carrying the same position and id takes the fast path there.
                viewHolder.operaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new OperaDlgFontItemNew(mContext, position, mFavorList.getInterested().get(position).book_id,
                                "" + mFavorList.getInterested().get(position).user_id, true, mFavorList.getInterested().get(position).pic_url, false).show(mDeleteListener);
                    }
                });
                break;
            // Copied-entry style: same book label and deleted rule as style 0, plus a visible
            // avatar strip filled by showCopyInfo under the copyed caption.
            case 1:
                if (null == viewHolder) {
                    viewHolder = new ItemViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.xlistview_fontitem_layout, null);
                    viewHolder.picView = (ImageView) convertView.findViewById(R.id.font_pic);
                    viewHolder.writerHeadView = (ImageView) convertView.findViewById(R.id.font_writer_head);
                    // Styles 1, 3, 4 and 5 seed the head tag with user_id only when the row is
                    // first built, while style 0 sets it on every bind.
                    viewHolder.writerHeadView.setTag(mFavorList.getInterested().get(position).user_id);
                    viewHolder.recommendLayout = (LinearLayout) convertView.findViewById(R.id.layout_fontitem_recomend);
                    viewHolder.labelText = (TextView) convertView.findViewById(R.id.text_fontitem_label);
                    viewHolder.labelImage = (ImageView) convertView.findViewById(R.id.img_fontitem_label);
                    viewHolder.deletedLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_deleted);
                    viewHolder.deletedText = (TextView) convertView.findViewById(R.id.text_item_deleted);
                    viewHolder.deletedLayout.setLayoutParams(params);
                    viewHolder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_info);
                    viewHolder.headsLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_heads);
                    viewHolder.tempHeadsLayout = (LinearLayout) convertView.findViewById(R.id.layout_font_temp_heads);
                    viewHolder.headsText = (TextView) convertView.findViewById(R.id.text_font_heads);
                    viewHolder.writerNameText = (TextView) convertView.findViewById(R.id.font_writer_name);
                    viewHolder.uploadTimeText = (TextView) convertView.findViewById(R.id.font_upload_time);
                    viewHolder.operaButton = (ImageView) convertView.findViewById(R.id.font_opera);
                    viewHolder.picView.setLayoutParams(params);
                    convertView.setTag(viewHolder);
                }
                viewHolder.recommendLayout.setVisibility(View.GONE);
                viewHolder.labelText.setText(R.string.index_favour_item_tag_book);
                viewHolder.labelImage.setImageResource(R.drawable.ic_book_c);
                viewHolder.writerHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                        intent.putExtra("account_id", Integer.parseInt(mFavorList.getInterested().get(position).user_id));
                        mContext.startActivity(intent);
                    }
                });
                if (("" + mFavorList.getInterested().get(position).book_state).equals("2"))
                {
                    viewHolder.deletedLayout.setVisibility(View.VISIBLE);
                    viewHolder.deletedText.setText(R.string.str_deleted_by_auther);
                } else if (("" + mFavorList.getInterested().get(position).book_state).equals("3")) {
                    viewHolder.deletedLayout.setVisibility(View.VISIBLE);
                    viewHolder.deletedText.setText(R.string.str_deleted_by_report);
                } else {
                    viewHolder.deletedLayout.setVisibility(View.GONE);
                }

                // Only styles 1, 3 and 4 set this caption: style 1 uses the copyed text, while 3
                // and 4 use the favoured text.
                viewHolder.headsText.setText(R.string.index_favour_item_tag_copyed);
                if (!("" + mFavorList.getInterested().get(position).pic_url)
                        .equals("" + viewHolder.picView.getTag())) {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            viewHolder.picView, ImageOptions.getInstance().getPicOptions(), null);
                    viewHolder.picView
                            .setTag(""
                                    + mFavorList.getInterested().get(position).pic_url);

                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            viewHolder.picView, ImageOptions.getInstance().getCachedPicOptions(), null);
                }
                if (!("" + viewHolder.writerHeadView.getTag()).equals(""
                        + mFavorList.getInterested().get(position).user_img_url)) {

                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            viewHolder.writerHeadView, ImageOptions.getInstance().getHeadOptions(),
                            null);

                    viewHolder.writerHeadView
                            .setTag(""
                                    + mFavorList.getInterested().get(position).user_img_url);
                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            viewHolder.writerHeadView, ImageOptions.getInstance().getCachedHeadOptions(),
                            null);
                }
                // The strip is made visible explicitly because a recycled row may come from style
                // 0 or 5, which hide it.
                viewHolder.infoLayout.setVisibility(View.VISIBLE);
                // Rebuilds the stacked avatars from this entry's users list; showCopyInfo empties
                // the layout first, so avatars from the row's previous entry never pile up.
                showCopyInfo(viewHolder.tempHeadsLayout, viewHolder.headsLayout, mFavorList.getInterested().get(position).users, mFavorList.getInterested().get(position).book_text);

                viewHolder.writerNameText.setText(mFavorList.getInterested()
                        .get(position).book_text);
                viewHolder.uploadTimeText.setText(TimeUtil
                        .formatDate(Long
                                .parseLong(mFavorList.getInterested().get(position).date)));
                viewHolder.operaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new OperaDlgFontItemNew(mContext, position, mFavorList.getInterested().get(position).book_id,
                                "" + mFavorList.getInterested().get(position).user_id, true, mFavorList.getInterested().get(position).pic_url, false).show(mDeleteListener);
                    }
                });
                break;

            // Favoured-book style: book label and book_state overlay as in style 0, with the
            // avatar strip drawn by showFavourInfo under the favoured caption.
            case 3:
                if (null == viewHolder) {
                    viewHolder = new ItemViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.xlistview_fontitem_layout, null);
                    viewHolder.picView = (ImageView) convertView.findViewById(R.id.font_pic);
                    viewHolder.writerHeadView = (ImageView) convertView.findViewById(R.id.font_writer_head);
                    viewHolder.writerHeadView.setTag(mFavorList.getInterested().get(position).user_id);
                    viewHolder.recommendLayout = (LinearLayout) convertView.findViewById(R.id.layout_fontitem_recomend);
                    viewHolder.labelText = (TextView) convertView.findViewById(R.id.text_fontitem_label);
                    viewHolder.labelImage = (ImageView) convertView.findViewById(R.id.img_fontitem_label);
                    viewHolder.deletedLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_deleted);
                    viewHolder.deletedText = (TextView) convertView.findViewById(R.id.text_item_deleted);
                    viewHolder.deletedLayout.setLayoutParams(params);
                    viewHolder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_info);
                    viewHolder.headsLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_heads);
                    viewHolder.tempHeadsLayout = (LinearLayout) convertView.findViewById(R.id.layout_font_temp_heads);
                    viewHolder.headsText = (TextView) convertView.findViewById(R.id.text_font_heads);
                    viewHolder.writerNameText = (TextView) convertView.findViewById(R.id.font_writer_name);
                    viewHolder.uploadTimeText = (TextView) convertView.findViewById(R.id.font_upload_time);
                    viewHolder.operaButton = (ImageView) convertView.findViewById(R.id.font_opera);
                    viewHolder.picView.setLayoutParams(params);
                    convertView.setTag(viewHolder);
                }
                viewHolder.recommendLayout.setVisibility(View.GONE);
                viewHolder.labelText.setText(R.string.index_favour_item_tag_book);
                viewHolder.labelImage.setImageResource(R.drawable.ic_book_c);
                viewHolder.writerHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                        intent.putExtra("account_id", Integer.parseInt(mFavorList.getInterested().get(position).user_id));
                        mContext.startActivity(intent);
                    }
                });
                if (("" + mFavorList.getInterested().get(position).book_state).equals("2"))
                {
                    viewHolder.deletedLayout.setVisibility(View.VISIBLE);
                    viewHolder.deletedText.setText(R.string.str_deleted_by_auther);
                } else if (("" + mFavorList.getInterested().get(position).book_state).equals("3")) {
                    viewHolder.deletedLayout.setVisibility(View.VISIBLE);
                    viewHolder.deletedText.setText(R.string.str_deleted_by_report);
                } else {
                    viewHolder.deletedLayout.setVisibility(View.GONE);
                }

                if (!("" + mFavorList.getInterested().get(position).pic_url)
                        .equals("" + viewHolder.picView.getTag())) {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            viewHolder.picView, ImageOptions.getInstance().getPicOptions(), null);
                    viewHolder.picView
                            .setTag(""
                                    + mFavorList.getInterested().get(position).pic_url);

                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            viewHolder.picView, ImageOptions.getInstance().getCachedPicOptions(), null);
                }
                if (!("" + viewHolder.writerHeadView.getTag()).equals(""
                        + mFavorList.getInterested().get(position).user_img_url)) {

                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            viewHolder.writerHeadView, ImageOptions.getInstance().getHeadOptions(),
                            null);

                    viewHolder.writerHeadView
                            .setTag(""
                                    + mFavorList.getInterested().get(position).user_img_url);
                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            viewHolder.writerHeadView, ImageOptions.getInstance().getCachedHeadOptions(),
                            null);
                }
                viewHolder.headsText.setText(R.string.index_favour_item_tag_favoured);
                viewHolder.infoLayout.setVisibility(View.VISIBLE);
                // showFavourInfo lays the avatars out exactly as showCopyInfo does and only adds
                // debug logging of the computed widths.
                showFavourInfo(viewHolder.tempHeadsLayout, viewHolder.headsLayout, mFavorList.getInterested().get(position).users, mFavorList.getInterested().get(position).book_text);
                viewHolder.writerNameText.setText(mFavorList.getInterested()
                        .get(position).book_text);
                viewHolder.uploadTimeText.setText(TimeUtil
                        .formatDate(Long
                                .parseLong(mFavorList.getInterested().get(position).date)));

                viewHolder.operaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new OperaDlgFontItemNew(mContext, position, mFavorList.getInterested().get(position).book_id,
                                "" + mFavorList.getInterested().get(position).user_id, true, mFavorList.getInterested().get(position).pic_url, false).show(mDeleteListener);
                    }
                });

                break;

            // Favoured-copy style: the only one with the copy label and icon, the only one whose
            // overlay reads copy_state instead of book_state, and the only one whose option button
            // opens the copy dialog.
            case 4:
                if (null == viewHolder) {
                    viewHolder = new ItemViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.xlistview_fontitem_layout, null);
                    viewHolder.picView = (ImageView) convertView.findViewById(R.id.font_pic);
                    viewHolder.writerHeadView = (ImageView) convertView.findViewById(R.id.font_writer_head);
                    viewHolder.writerHeadView.setTag(mFavorList.getInterested().get(position).user_id);
                    viewHolder.recommendLayout = (LinearLayout) convertView.findViewById(R.id.layout_fontitem_recomend);
                    viewHolder.labelText = (TextView) convertView.findViewById(R.id.text_fontitem_label);
                    viewHolder.labelImage = (ImageView) convertView.findViewById(R.id.img_fontitem_label);
                    viewHolder.deletedLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_deleted);
                    viewHolder.deletedText = (TextView) convertView.findViewById(R.id.text_item_deleted);
                    viewHolder.deletedLayout.setLayoutParams(params);
                    viewHolder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_info);
                    viewHolder.headsLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_heads);
                    viewHolder.tempHeadsLayout = (LinearLayout) convertView.findViewById(R.id.layout_font_temp_heads);
                    viewHolder.headsText = (TextView) convertView.findViewById(R.id.text_font_heads);
                    viewHolder.writerNameText = (TextView) convertView.findViewById(R.id.font_writer_name);
                    viewHolder.uploadTimeText = (TextView) convertView.findViewById(R.id.font_upload_time);
                    viewHolder.operaButton = (ImageView) convertView.findViewById(R.id.font_opera);
                    viewHolder.picView.setLayoutParams(params);
                    convertView.setTag(viewHolder);
                }
                viewHolder.recommendLayout.setVisibility(View.GONE);
                viewHolder.labelText.setText(R.string.index_favour_item_tag_copy);
                viewHolder.labelImage.setImageResource(R.drawable.ic_book_copy);
                viewHolder.writerHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                        intent.putExtra("account_id", Integer.parseInt(mFavorList.getInterested().get(position).user_id));
                        mContext.startActivity(intent);
                    }
                });
                // Copy states use their own codes: "1" shows the author-deleted copy text and "2"
                // the reported copy text; a null copy_state becomes "null" and hides the overlay.
                if (("" + mFavorList.getInterested().get(position).copy_state).equals("1"))
                {
                    viewHolder.deletedLayout.setVisibility(View.VISIBLE);
                    viewHolder.deletedText.setText(R.string.str_deleted_by_auther_copy);
                } else if (("" + mFavorList.getInterested().get(position).copy_state).equals("2")) {
                    viewHolder.deletedLayout.setVisibility(View.VISIBLE);
                    viewHolder.deletedText.setText(R.string.str_deleted_by_report_copy);
                } else {
                    viewHolder.deletedLayout.setVisibility(View.GONE);
                }

                if (!("" + mFavorList.getInterested().get(position).pic_url)
                        .equals("" + viewHolder.picView.getTag())) {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            viewHolder.picView, ImageOptions.getInstance().getPicOptions(), null);
                    viewHolder.picView
                            .setTag(""
                                    + mFavorList.getInterested().get(position).pic_url);

                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            viewHolder.picView, ImageOptions.getInstance().getCachedPicOptions(), null);
                }

                if (!("" + viewHolder.writerHeadView.getTag()).equals(""
                        + mFavorList.getInterested().get(position).user_img_url)) {

                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            viewHolder.writerHeadView, ImageOptions.getInstance().getHeadOptions(),
                            null);

                    viewHolder.writerHeadView
                            .setTag(""
                                    + mFavorList.getInterested().get(position).user_img_url);
                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            viewHolder.writerHeadView, ImageOptions.getInstance().getCachedHeadOptions(),
                            null);
                }

                viewHolder.headsText.setText(R.string.index_favour_item_tag_favoured);
                viewHolder.infoLayout.setVisibility(View.VISIBLE);
                showFavourInfo(viewHolder.tempHeadsLayout, viewHolder.headsLayout, mFavorList.getInterested().get(position).users, mFavorList.getInterested().get(position).book_text);
                viewHolder.writerNameText.setText(mFavorList.getInterested()
                        .get(position).book_text);
                viewHolder.uploadTimeText.setText(TimeUtil
                        .formatDate(Long
                                .parseLong(mFavorList.getInterested().get(position).date)));
                viewHolder.operaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // copy_id is parsed when the button is clicked, so it must be integer text
                        // or parseInt throws inside onClick; the dialog reports back through
                        // onCopyStateChanged, which matches entries by the text of copy_id.
                        new OperaDlgFontCopyNew(mContext, position, Integer.parseInt(mFavorList.getInterested().get(position).copy_id),
                                mFavorList.getInterested().get(position).pic_url, "" + mFavorList.getInterested().get(position).user_id).show(mDeleteListener);
                    }
                });
                break;

            // Recommended style: laid out like style 0, with the recommend strip shown and the
            // avatar strip hidden.
            case 5:

                if (null == viewHolder) {
                    viewHolder = new ItemViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.xlistview_fontitem_layout, null);
                    viewHolder.picView = (ImageView) convertView.findViewById(R.id.font_pic);
                    viewHolder.writerHeadView = (ImageView) convertView.findViewById(R.id.font_writer_head);
                    viewHolder.writerHeadView.setTag(mFavorList.getInterested().get(position).user_id);
                    viewHolder.recommendLayout = (LinearLayout) convertView.findViewById(R.id.layout_fontitem_recomend);
                    viewHolder.labelText = (TextView) convertView.findViewById(R.id.text_fontitem_label);
                    viewHolder.labelImage = (ImageView) convertView.findViewById(R.id.img_fontitem_label);
                    viewHolder.deletedLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_deleted);
                    viewHolder.deletedText = (TextView) convertView.findViewById(R.id.text_item_deleted);
                    viewHolder.deletedLayout.setLayoutParams(params);
                    viewHolder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_info);
                    viewHolder.headsLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_heads);
                    viewHolder.tempHeadsLayout = (LinearLayout) convertView.findViewById(R.id.layout_font_temp_heads);
                    viewHolder.headsText = (TextView) convertView.findViewById(R.id.text_font_heads);
                    viewHolder.writerNameText = (TextView) convertView.findViewById(R.id.font_writer_name);
                    viewHolder.uploadTimeText = (TextView) convertView.findViewById(R.id.font_upload_time);
                    viewHolder.operaButton = (ImageView) convertView.findViewById(R.id.font_opera);
                    viewHolder.picView.setLayoutParams(params);
                    convertView.setTag(viewHolder);
                }
                viewHolder.labelText.setText(R.string.index_favour_item_tag_book);
                viewHolder.labelImage.setImageResource(R.drawable.ic_book_c);
                // Only this style shows the recommend strip; every other style hides it, which
                // recycled rows need because the view keeps the last visibility set on it.
                viewHolder.recommendLayout.setVisibility(View.VISIBLE);
                viewHolder.writerHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                        intent.putExtra("account_id", Integer.parseInt(mFavorList.getInterested().get(position).user_id));
                        mContext.startActivity(intent);
                    }
                });
                if (("" + mFavorList.getInterested().get(position).book_state).equals("2"))
                {
                    viewHolder.deletedLayout.setVisibility(View.VISIBLE);
                    viewHolder.deletedText.setText(R.string.str_deleted_by_auther);
                } else if (("" + mFavorList.getInterested().get(position).book_state).equals("3")) {
                    viewHolder.deletedLayout.setVisibility(View.VISIBLE);
                    viewHolder.deletedText.setText(R.string.str_deleted_by_report);
                } else {
                    viewHolder.deletedLayout.setVisibility(View.GONE);
                }

                if (!("" + mFavorList.getInterested().get(position).pic_url)
                        .equals("" + viewHolder.picView.getTag())) {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            viewHolder.picView, ImageOptions.getInstance().getPicOptions(), null);
                    viewHolder.picView
                            .setTag(""
                                    + mFavorList.getInterested().get(position).pic_url);

                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            viewHolder.picView, ImageOptions.getInstance().getCachedPicOptions(), null);
                }

                if (!("" + viewHolder.writerHeadView.getTag()).equals(""
                        + mFavorList.getInterested().get(position).user_img_url)) {

                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            viewHolder.writerHeadView, ImageOptions.getInstance().getHeadOptions(),
                            null);

                    viewHolder.writerHeadView
                            .setTag(""
                                    + mFavorList.getInterested().get(position).user_img_url);
                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            viewHolder.writerHeadView, ImageOptions.getInstance().getCachedHeadOptions(),
                            null);
                }

                viewHolder.infoLayout.setVisibility(View.GONE);
                viewHolder.writerNameText.setText(mFavorList.getInterested()
                        .get(position).book_text);
                viewHolder.uploadTimeText.setText(TimeUtil
                        .formatDate(Long
                                .parseLong(mFavorList.getInterested().get(position).date)));
                viewHolder.operaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new OperaDlgFontItemNew(mContext, position, mFavorList.getInterested().get(position).book_id,
                                "" + mFavorList.getInterested().get(position).user_id, true, mFavorList.getInterested().get(position).pic_url, false).show(mDeleteListener);
                    }
                });

                break;
        }
        return convertView;
    }

    /**
     * Caches the views of the shared row layout so rebinding a recycled row needs no findViewById
     * calls; each style fills all fourteen fields when it builds a row, so the holder is complete
     * whichever style created it.
     */
    protected static class ItemViewHolder {
        ImageView picView;
        ImageView writerHeadView;
        RelativeLayout infoLayout;
        RelativeLayout headsLayout;
        TextView headsText;
        TextView writerNameText;
        TextView uploadTimeText;
        ImageView operaButton;
        LinearLayout recommendLayout;
        LinearLayout deletedLayout;
        TextView deletedText;
        ImageView labelImage;
        TextView labelText;
        LinearLayout tempHeadsLayout;
    }

    /**
     * 显示用户头像（折叠排列）
     *
     * @param tempHeadsLayout
     * @param headsLayout
     * @param favorList
     * @param book_text
     */

    private void showCopyInfo(LinearLayout tempHeadsLayout, RelativeLayout headsLayout, List<IndexListItemUsers> favorList, String book_text) {
        // Clears the avatar layout, then for a non-empty users list gives tempHeadsLayout a fixed
        // width and adds one circular avatar per user, each shifted right by recomendHeadWidth
        // more than the last, so neighbours overlap by headWidth minus recomendHeadWidth. For a
        // null or empty list the avatar layout stays empty and tempHeadsLayout keeps whatever size
        // it had before.
        headsLayout.removeAllViews();
        if (favorList != null && favorList.size() > 0) {

            // headWidth is each avatar's square side and recomendHeadWidth the horizontal step
            // between avatars; getDimension returns pixels as a float and the casts drop any
            // fraction.
            int headWidth = (int) (FontApplication.getInstance().getResources().getDimension(R.dimen.width_30)); //动态头像布局的宽度
            int recomendHeadWidth = (int) (FontApplication.getInstance().getResources().getDimension(R.dimen.width_20));//推荐头像布局的宽度
            int infoWidthPadding = (int) (FontApplication.getInstance().getResources().getDimension(R.dimen.width_10));//该layout宽度为三个头像的宽度，所以要减去头像与recomendwidth的差值
            int orderPadding = (int) (FontApplication.getInstance().getResources().getDimension(R.dimen.width_10));//动态头像布局层级间距

            //常驻信息layout需要设置明确宽度
            int infoWidth = headWidth * 3 - infoWidthPadding + orderPadding * 2;
            // This width does not depend on how many users there are. With sample sizes of
            // headWidth 90 and both paddings 30 pixels, it is 90 * 3 - 30 + 30 * 2 = 300.
            tempHeadsLayout.setLayoutParams(new RelativeLayout.LayoutParams(infoWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));

            for (int i = 0; i < favorList.size(); i++) {
                //两个头像折叠显示
                RelativeLayout.LayoutParams headLayoutParam = new RelativeLayout.LayoutParams(headWidth,
                        headWidth);
                CircleImageView roundImageView = new CircleImageView(mContext);
                // Margins grow by recomendHeadWidth per avatar: with headWidth 90 and
                // recomendHeadWidth 60, three users sit at left 0, 60 and 120, each covering 30
                // pixels of the one before, and the stack spans 120 + 90 = 210 pixels.
                headLayoutParam.setMargins(i * recomendHeadWidth, 0, 0, 0);
                roundImageView.setLayoutParams(headLayoutParam);
                // RelativeLayout draws children in the order they are added, so each later avatar
                // is drawn over the right edge of the one before it.
                headsLayout.addView(roundImageView);
                // Avatars are created fresh on every bind, so every image is requested again with
                // getHeadOptions; there is no tag check like the one used for the row's main
                // images.
                ImageLoader.getInstance().displayImage(favorList.get(i).userimg, roundImageView, ImageOptions.getInstance().getHeadOptions());

            }
        }
    }

    /**
     * 显示用户头像（折叠排列），并输出布局宽度日志
     *
     * @param tempHeadsLayout
     * @param headsLayout
     * @param favorList
     * @param bookText
     */
    private void showFavourInfo(LinearLayout tempHeadsLayout, RelativeLayout headsLayout, List<IndexListItemUsers> favorList, String bookText) {

        // Clears, sizes and stacks the avatars the same way showCopyInfo does; the only addition
        // is debug logging of widths, and none of the logged values feeds into the layout.
        headsLayout.removeAllViews();

        if (favorList != null && favorList.size() > 0) {

            int headWidth = (int) (FontApplication.getInstance().getResources().getDimension(R.dimen.width_30)); //动态头像布局的宽度
            int recomendHeadWidth = (int) (FontApplication.getInstance().getResources().getDimension(R.dimen.width_20));//推荐头像布局的宽度
            int infoWidthPadding = (int) (FontApplication.getInstance().getResources().getDimension(R.dimen.width_10));//该layout宽度为三个头像的宽度，所以要减去头像与recomendwidth的差值
            int orderPadding = (int) (FontApplication.getInstance().getResources().getDimension(R.dimen.width_10));//动态头像布局层级间距

            //常驻信息layout需要设置明确宽度
            int infoWidth = headWidth * 3 - infoWidthPadding + orderPadding * 2;
            tempHeadsLayout.setLayoutParams(new RelativeLayout.LayoutParams(infoWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));

            // Logs the span of the whole stack: headWidth times the count, minus the overlap for
            // each adjacent pair. With 3 users, headWidth 90 and recomendHeadWidth 60 that is 270
            // - 30 * 2 = 210, the last avatar's margin plus its width.
            AppLog.debug("", "layou w = " + (headWidth * favorList.size() - (headWidth - recomendHeadWidth) * (favorList.size() - 1)));
            for (int i = 0; i < favorList.size(); i++) {
                //两个头像折叠显示
                RelativeLayout.LayoutParams headLayoutParam = new RelativeLayout.LayoutParams(headWidth,
                        headWidth);
                // Computed only for the log, counting from avatar i to the end of the stack: for 3
                // users at i = 0 it is 2 * 60 + 90 = 210, shrinking to 90 at the last avatar. The
                // margin applied below counts from the left instead.
                int width = (favorList.size() - i - 1) * recomendHeadWidth + headWidth;
                AppLog.debug("", "width=" + width);
                AppLog.debug("", "paddingleft=" + (favorList.size() - i - 1) * recomendHeadWidth);
                CircleImageView roundImageView = new CircleImageView(mContext);

                headLayoutParam.setMargins(i * recomendHeadWidth, 0, 0, 0);

                roundImageView.setLayoutParams(headLayoutParam);
                headsLayout.addView(roundImageView);
                ImageLoader.getInstance().displayImage(favorList.get(i).userimg, roundImageView, ImageOptions.getInstance().getHeadOptions());

            }
        }
    }

    /**
     * Receives state changes from the item and copy dialogs opened in getView, applies them to
     * mFavorList and asks the list view to redraw. An exception along the way is printed and
     * otherwise ignored, leaving the list as far as the update got.
     */
    private BookStateListener mDeleteListener = new BookStateListener() {
        @Override
        public void onBookStateChanged(int position, int fontId, String tag) {
            AppLog.debug("", "onFontDelete    position=" + position + "   fontId=" + fontId + "  tag=" + tag);
            try {
                // The fast path trusts the reported position only when it is in range and the
                // entry there still has the reported book_id; if either check fails, for instance
                // after an earlier removal shifted entries, the code searches the whole list by
                // id.
                if (position >= 0 && mFavorList.getInterested().size() > position && mFavorList.getInterested().get(position).book_id == fontId) {
                    // Tag "4" removes the entry; any other tag is stored as book_state, so a tag
                    // of "2" or "3" makes getView show the matching deleted overlay on the next
                    // pass.
                    if (("" + tag).equals("4")) {
                        mFavorList.getInterested().remove(position);
                    } else {
                        mFavorList.getInterested().get(position).book_state = tag;
                    }
                    AppLog.debug("", "onFontDelete    position=" + position + "notify");

                    // getCount reads the list directly, so after a removal the redraw already sees
                    // one row fewer.
                    notifyDataSetChanged();
                } else {
                    // Every entry carrying this book_id is updated, not just the first, so
                    // duplicates in the feed change together.
                    for (int i = 0; i < mFavorList.getInterested().size(); i++) {
                        if (mFavorList.getInterested().get(i).book_id == fontId) {
                            if (("" + tag).equals("4")) {
                                // Removing at i and then decrementing keeps the loop from skipping
                                // the entry that slides into slot i; with ids [7, 7, 9] and fontId
                                // 7, both 7s are removed and 9 is kept.
                                mFavorList.getInterested().remove(i--);
                            } else {
                                mFavorList.getInterested().get(i).book_state = tag;
                            }
                            AppLog.debug("", "onFontDelete find   position=" + i + "notify");
                        }
                    }
                    // Notifies even when no entry matched, which only rebinds the visible rows.
                    notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCopyStateChanged(int position, int copyId, String tag) {
            // Runs BookStateListener's own handling before the adapter updates its list.
            super.onCopyStateChanged(position, copyId, tag);
            try {
                // Copy ids are compared as strings, so copy_id may be stored in any form whose
                // text equals the int copyId. An out-of-range position falls through to the search
                // below.
                if (position >= 0 && mFavorList.getInterested().size() > position && ("" + mFavorList.getInterested().get(position).copy_id).equals("" + copyId)) {
                    // For copies the removal tag is "3"; any other tag is stored as copy_state,
                    // which style 4 rows read for their overlay.
                    if (("" + tag).equals("3")) {
                        mFavorList.getInterested().remove(position);
                    } else {
                        mFavorList.getInterested().get(position).copy_state = tag;
                    }
                    notifyDataSetChanged();
                } else {
                    // Unlike the book search, this one stops at the first copy_id match and
                    // returns, so only one entry changes and notifyDataSetChanged is called only
                    // when something matched.
                    for (int i = 0; i < mFavorList.getInterested().size(); i++) {
                        if (("" + mFavorList.getInterested().get(i).copy_id).equals("" + copyId)) {
                            if (("" + tag).equals("3")) {
                                // No index correction is needed after this removal because the
                                // method returns right after it.
                                mFavorList.getInterested().remove(i);
                            } else {
                                mFavorList.getInterested().get(i).copy_state = tag;
                            }
                            notifyDataSetChanged();
                            return;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Hands out the same listener instance the adapter passes to its dialogs, so other code can
     * feed book or copy state changes into this list and trigger a redraw.
     */
    public BookStateListener getmDeleteListener() {
        return mDeleteListener;
    }
}
