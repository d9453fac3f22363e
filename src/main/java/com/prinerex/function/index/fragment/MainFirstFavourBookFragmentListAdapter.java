/*
 * Turns each entry of an IndexList's interested list into one row built from
 * xlistview_fontitem_layout. getView reads the entry's item_type and picks one of five branches
 * (0, 1, 3, 4, 5). Each branch sets the label, the deleted-state overlay, the cover and avatar
 * images, the stacked user heads and the click handlers. Row views are reused through a
 * ListItemHolder kept as the view tag. Every operate button opens a dialog that gets the shared
 * mDeleteListener, and that callback edits or removes entries in the same list and then calls
 * notifyDataSetChanged, so the data is changed in place and the rows are bound again.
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

/**
 * The only data state is the mFavorList reference. getCount, getView and both callbacks read
 * getInterested() again on every call, so replacing the list or changing it in place shows up on
 * the next bind.
 */
public class MainFirstFavourBookFragmentListAdapter extends BaseAdapter {
    /**
     * Source of all rows. Only its getInterested() list is read, and the callbacks remove entries
     * from that same list or write into it.
     */
    private IndexList mFavorList;
    /**
     * Used to inflate rows, create CircleImageView heads, build the operate dialogs and start
     * PersonalSecondListActivity, so it must be able to start activities.
     */
    private Context mContext;
    //刪除回調
    private BookStateListener mDeleteListener = new BookStateListener() {
        // The dialog reports the position it was opened for, and that position may be stale once
        // earlier rows have been removed. So the position is trusted only when it is in range and
        // the entry there still has the same book_id. A book_state of "4" removes the entry. Any
        // other value is stored in book_state, which getView maps to the overlay: "2" for deleted
        // by author, "3" for deleted by report.
        @Override
        public void onBookStateChanged(int position, int fontId, String book_state) {
            AppLog.debug("", "onFontDelete    position=" + position + "   fontId=" + fontId + "  tag=" + book_state);
            try {
                // A negative position, a position at or past the end, or a different book_id all
                // lead to the full scan. Example: with three entries and position 5, the test size
                // 3 > 5 fails, so the loop below searches by fontId instead.
                if (position < 0 || !(mFavorList.getInterested().size() > position && mFavorList.getInterested().get(position).book_id == fontId)) {
                    // Does not stop at the first match, so every row holding the same book is
                    // updated or removed.
                    for (int i = 0; i < mFavorList.getInterested().size(); i++) {
                        if (mFavorList.getInterested().get(i).book_id == fontId) {
                            // Prefixing with "" turns a null state into "null", so the comparison
                            // never throws, and a null state simply takes the update branch.
                            if (("" + book_state).equals("4")) {
                                mFavorList.getInterested().remove(i);
                                // Steps back after a removal because the following entry has
                                // shifted into index i. Without this, matches at indexes 1 and 2
                                // would leave the second one untouched.
                                i--;
                            } else {
                                mFavorList.getInterested().get(i).book_state = book_state;
                            }
                            AppLog.debug("", "onFontDelete find   position=" + i + "notify");
                        }
                    }
                    // Notifies even when nothing matched, which makes the visible rows bind again.
                    MainFirstFavourBookFragmentListAdapter.this.notifyDataSetChanged();
                } else {
                    // Fast path: the position still points at the same book, so no scan is needed.
                    if (("" + book_state).equals("4")) {
                        mFavorList.getInterested().remove(position);
                    } else {
                        mFavorList.getInterested().get(position).book_state = book_state;
                    }
                    AppLog.debug("", "onFontDelete    position=" + position + "notify");
                    MainFirstFavourBookFragmentListAdapter.this.notifyDataSetChanged();
                }
            } catch (Exception e) {
                // Any failure, such as a null list or a shifted index, is printed and swallowed,
                // and the list stays as far as the update had got.
                e.printStackTrace();
            }
        }


        // Copy counterpart of the book callback. It matches on copy_id, which is kept as text
        // (case 4 parses it with Integer.parseInt), so both sides are compared as strings. A
        // copy_state of "3" removes the entry; any other value is stored for the overlay, where
        // "1" means deleted by author and "2" means deleted by report.
        @Override
        public void onCopyStateChanged(int position, int fontId, String copy_state) {
            // BookStateListener's own handling runs first, before the local list is touched.
            super.onCopyStateChanged(position, fontId, copy_state);

            try {
                // Same stale-position test as the book path, written with an explicit upper bound
                // and a string comparison of the ids.
                if (position < 0 || position >= mFavorList.getInterested().size() || !("" + mFavorList.getInterested().get(position).copy_id).equals("" + fontId)) {
                    for (int i = 0; i < mFavorList.getInterested().size(); i++) {
                        // Only the first matching entry is handled because of the break below, so
                        // other rows with the same copy_id keep their old state.
                        if (("" + mFavorList.getInterested().get(i).copy_id).equals("" + fontId)) {
                            if (("" + copy_state).equals("3")) {
                                mFavorList.getInterested().remove(i);
                            } else {

                                mFavorList.getInterested().get(i).copy_state = copy_state;
                            }
                            // In the scan branch the adapter is notified only when a match was
                            // found. A scan with no match leaves the rows as they are.
                            notifyDataSetChanged();
                            break;
                        }
                    }
                } else {
                    if (("" + copy_state).equals("3")) {
                        mFavorList.getInterested().remove(position);
                    } else {
                        mFavorList.getInterested().get(position).copy_state = copy_state;
                    }
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Stores the list reference as given; later edits made by the callbacks land in this same
     * IndexList object.
     */
    public MainFirstFavourBookFragmentListAdapter(Context context, IndexList favorList) {
        this.mContext = context;
        this.mFavorList = favorList;
    }

    /**
     * @return the mFavorList
     */
    public IndexList getFavorList() {
        // Returns the live list reference, which the callbacks may already have changed.
        return mFavorList;
    }

    /**
     * @param mFavorList the mFavorList to set
     */
    public void setFavorList(IndexList mFavorList) {
        // Only swaps the reference. The caller must call notifyDataSetChanged for the rows to show
        // the new list.
        this.mFavorList = mFavorList;
    }

    @Override
    public int getCount() {
        // Row count is the current size of getInterested(), so it drops as soon as a callback
        // removes an entry. A null list throws here.
        return mFavorList.getInterested().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the entry. Code that needs the data reads
        // getFavorList().getInterested() itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes after any removal above it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // holder stays null when no recycled view is passed in; each branch then inflates a new
        // row.
        ListItemHolder holder = null;
        if (convertView != null) {
            // A recycled row carries the holder set when it was inflated. It is reused whatever
            // type the row last showed, because every branch inflates the same layout and fills
            // the same holder fields.
            holder = (ListItemHolder) convertView.getTag();
        }
        LayoutInflater.from(mContext);
        // item_type is text. A non-numeric value throws NumberFormatException before any view is
        // built. Types 0, 1, 3, 4 and 5 have branches; any other value binds nothing and returns
        // convertView as it was passed in.
        final int type = Integer.parseInt(mFavorList.getInterested().get(position).item_type);
        // The cover image and the deleted overlay share one square LayoutParams whose side is
        // FontApplication's getWidth value. For example, 1080 gives a 1080 by 1080 cover with an
        // overlay of the same size.
        int mWidth = FontApplication.getInstance().getWidth();
        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(
                mWidth, mWidth);
        switch (type) {
            // Type 0: a plain book row with no heads area and no recommend layout.
            case 0:
                if (holder == null) {
                    holder = new ListItemHolder();
                    // Inflated with a null parent, so the root's layout params from XML are not
                    // applied. The square params are set on the cover and overlay explicitly
                    // below.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.xlistview_fontitem_layout, null);
                    holder.picView = (ImageView) convertView.findViewById(R.id.font_pic);
                    holder.writerHeadView = (ImageView) convertView.findViewById(R.id.font_writer_head);
                    holder.deletedLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_deleted);
                    holder.deletedText = (TextView) convertView.findViewById(R.id.text_item_deleted);
                    holder.deletedLayout.setLayoutParams(imgLayoutParams);
                    holder.recommendLayout = (LinearLayout) convertView.findViewById(R.id.layout_fontitem_recomend);
                    holder.labelText = (TextView) convertView.findViewById(R.id.text_fontitem_label);
                    holder.labelImage = (ImageView) convertView.findViewById(R.id.img_fontitem_label);
                    holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_info);
                    holder.headsLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_heads);
                    holder.tempHeadsLayout = (LinearLayout) convertView.findViewById(R.id.layout_font_temp_heads);
                    holder.headsText = (TextView) convertView.findViewById(R.id.text_font_heads);
                    holder.writerNameText = (TextView) convertView.findViewById(R.id.font_writer_name);
                    holder.uploadTimeText = (TextView) convertView.findViewById(R.id.font_upload_time);
                    holder.operaButton = (ImageView) convertView.findViewById(R.id.font_opera);
                    holder.picView.setLayoutParams(imgLayoutParams);
                    // Keeping the holder as the tag lets the next recycled bind skip all the
                    // findViewById lookups.
                    convertView.setTag(holder);
                }
                // Types 0, 1, 3 and 5 share the book label and icon, and only type 4 switches
                // them. Each branch therefore sets both again on every bind.
                holder.labelText.setText(R.string.index_favour_item_tag_book);
                holder.labelImage.setImageResource(R.drawable.ic_book_c);
                // book_state "2" and "3" show the overlay with the author or report deletion text.
                // Every other value, including null, hides it, which clears an overlay left over
                // on a recycled row.
                if (("" + mFavorList.getInterested().get(position).book_state).equals("2")) {
                    holder.deletedLayout.setVisibility(View.VISIBLE);
                    holder.deletedText.setText(R.string.str_deleted_by_auther);
                } else if (("" + mFavorList.getInterested().get(position).book_state).equals("3")) {
                    holder.deletedLayout.setVisibility(View.VISIBLE);
                    holder.deletedText.setText(R.string.str_deleted_by_report);
                } else {
                    holder.deletedLayout.setVisibility(View.GONE);
                }

                // The tag is reset to user_id on every type-0 bind. The avatar check below
                // compares the tag with user_img_url, so whenever those two strings differ this
                // type loads the avatar with getHeadOptions.
                holder.writerHeadView.setTag(mFavorList.getInterested().get(position).user_id);

                // The recommend layout is shown only for type 5; hiding it here clears it on a row
                // last used for type 5.
                holder.recommendLayout.setVisibility(View.GONE);
                // A new listener is set on every bind so it captures this call's position. On
                // click it reads the entry now at that position and parses user_id as the
                // account_id extra, which throws if user_id is not an integer.
                holder.writerHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,
                                PersonalSecondListActivity.class);
                        intent.putExtra("account_id", Integer.parseInt(mFavorList.getInterested().get(position).user_id));
                        mContext.startActivity(intent);
                    }
                });

                // The cover's tag remembers the last URL it was asked to show, as a string, with
                // null becoming "null". A different URL loads with getPicOptions and is recorded;
                // the same URL is shown again with getLoadedPicOptions.
                if (!(mFavorList.getInterested().get(position).pic_url + "").equals(holder.picView.getTag() + ""))

                {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            holder.picView,
                            ImageOptions.getInstance().getPicOptions(), null);
                    holder.picView.setTag(mFavorList.getInterested().get(position).pic_url + "");
                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            holder.picView,
                            ImageOptions.getInstance().getLoadedPicOptions(), null);
                }


                // Same remembered-URL choice for the avatar, picking between getHeadOptions and
                // getLoadedHeadOptions.
                if (!(holder.writerHeadView.getTag() + "").equals(mFavorList.getInterested().get(position).user_img_url + ""))
                {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            holder.writerHeadView, ImageOptions.getInstance().getHeadOptions(), null);
                    holder.writerHeadView.setTag(mFavorList.getInterested().get(position).user_img_url + "");
                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            holder.writerHeadView, ImageOptions.getInstance().getLoadedHeadOptions(), null);
                }
                // Types 0 and 5 hide the heads area, which would otherwise keep the stacked heads
                // of a recycled type 1, 3 or 4 row.
                holder.infoLayout.setVisibility(View.GONE);


                // book_text goes into the view held as writerNameText.
                holder.writerNameText.setText(mFavorList.getInterested().get(position).book_text);
                // date is text parsed with Long.parseLong before TimeUtil formats it, so a missing
                // or non-numeric date throws and stops the bind.
                holder.uploadTimeText.setText(TimeUtil.formatTime(Long.parseLong(mFavorList.getInterested().get(position).date)));
                // The operate dialog gets this row's position together with mDeleteListener. This
                // is why onBookStateChanged receives a position and then checks it against
                // book_id.
                holder.operaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new OperaDlgFontItemNew(mContext,
                                position,
                                mFavorList.getInterested().get(position).book_id,
                                mFavorList.getInterested().get(position).user_id + "",
                                true, mFavorList.getInterested().get(position).pic_url, false).show(mDeleteListener);
                    }
                });
                break;
            // Type 1: a book row with the heads area filled by showCopyInfo under the tag_copyed
            // caption.
            case 1:
                if (holder == null) {
                    holder = new ListItemHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.xlistview_fontitem_layout, null);
                    holder.picView = (ImageView) convertView.findViewById(R.id.font_pic);
                    holder.writerHeadView = (ImageView) convertView.findViewById(R.id.font_writer_head);
                    // Set only when the row is first inflated. On that first bind the avatar tag
                    // holds user_id, so the avatar check below loads with getHeadOptions; on later
                    // binds the tag holds the last avatar URL.
                    holder.writerHeadView.setTag(mFavorList.getInterested().get(position).user_id);
                    holder.recommendLayout = (LinearLayout) convertView.findViewById(R.id.layout_fontitem_recomend);
                    holder.labelText = (TextView) convertView.findViewById(R.id.text_fontitem_label);
                    holder.labelImage = (ImageView) convertView.findViewById(R.id.img_fontitem_label);
                    holder.deletedLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_deleted);
                    holder.deletedText = (TextView) convertView.findViewById(R.id.text_item_deleted);
                    holder.deletedLayout.setLayoutParams(imgLayoutParams);
                    holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_info);
                    holder.headsLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_heads);
                    holder.tempHeadsLayout = (LinearLayout) convertView.findViewById(R.id.layout_font_temp_heads);
                    holder.headsText = (TextView) convertView.findViewById(R.id.text_font_heads);
                    holder.writerNameText = (TextView) convertView.findViewById(R.id.font_writer_name);
                    holder.uploadTimeText = (TextView) convertView.findViewById(R.id.font_upload_time);
                    holder.operaButton = (ImageView) convertView.findViewById(R.id.font_opera);
                    holder.picView.setLayoutParams(imgLayoutParams);
                    convertView.setTag(holder);
                }
                // Every view state that can differ is set again here, since the row may have been
                // built or last bound for another type.
                holder.recommendLayout.setVisibility(View.GONE);
                holder.labelText.setText(R.string.index_favour_item_tag_book);
                holder.labelImage.setImageResource(R.drawable.ic_book_c);
                holder.writerHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,
                                PersonalSecondListActivity.class);
                        intent.putExtra("account_id", Integer.parseInt(mFavorList.getInterested().get(position).user_id));
                        mContext.startActivity(intent);
                    }
                });
                if (("" + mFavorList.getInterested().get(position).book_state).equals("2")) {
                    holder.deletedLayout.setVisibility(View.VISIBLE);
                    holder.deletedText.setText(R.string.str_deleted_by_auther);
                } else if (("" + mFavorList.getInterested().get(position).book_state).equals("3")) {
                    holder.deletedLayout.setVisibility(View.VISIBLE);
                    holder.deletedText.setText(R.string.str_deleted_by_report);
                } else {
                    holder.deletedLayout.setVisibility(View.GONE);
                }
                holder.headsText.setText(R.string.index_favour_item_tag_copyed);
                if (!(mFavorList.getInterested().get(position).pic_url + "").equals(holder.picView.getTag() + ""))
                {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            holder.picView,
                            ImageOptions.getInstance().getPicOptions(), null);
                    holder.picView.setTag(mFavorList.getInterested().get(position).pic_url + "");
                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            holder.picView,
                            ImageOptions.getInstance().getLoadedPicOptions(), null);
                }
                if (!(holder.writerHeadView.getTag() + "").equals(mFavorList.getInterested().get(position).user_img_url + ""))
                {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            holder.writerHeadView, ImageOptions.getInstance().getHeadOptions(), null);
                    holder.writerHeadView.setTag(mFavorList.getInterested().get(position).user_img_url + "");
                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            holder.writerHeadView, ImageOptions.getInstance().getLoadedHeadOptions(), null);
                }
                // The heads area is made visible before showCopyInfo rebuilds its children for
                // this entry's users.
                holder.infoLayout.setVisibility(View.VISIBLE);
                showCopyInfo(holder.tempHeadsLayout, holder.headsLayout, mFavorList.getInterested().get(position).users, mFavorList.getInterested().get(position).book_text);
                holder.writerNameText.setText(mFavorList.getInterested().get(position).book_text);
                // Same date parsing as type 0: a non-numeric date throws.
                holder.uploadTimeText.setText(TimeUtil.formatTime(Long.parseLong(mFavorList
                        .getInterested().get(position).date)));
                holder.operaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new OperaDlgFontItemNew(mContext,
                                position,
                                mFavorList.getInterested().get(position).book_id,
                                mFavorList.getInterested().get(position).user_id + "",
                                true, mFavorList.getInterested().get(position).pic_url, false).show(mDeleteListener);
                    }
                });
                break;
            // Type 3: a book row whose heads area is filled by showFavourInfo under the
            // tag_favoured caption.
            case 3:
                if (holder == null) {
                    holder = new ListItemHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.xlistview_fontitem_layout, null);
                    holder.picView = (ImageView) convertView.findViewById(R.id.font_pic);
                    holder.writerHeadView = (ImageView) convertView.findViewById(R.id.font_writer_head);
                    holder.writerHeadView.setTag(mFavorList.getInterested().get(position).user_id);
                    holder.recommendLayout = (LinearLayout) convertView.findViewById(R.id.layout_fontitem_recomend);
                    holder.labelText = (TextView) convertView.findViewById(R.id.text_fontitem_label);
                    holder.labelImage = (ImageView) convertView.findViewById(R.id.img_fontitem_label);
                    holder.deletedLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_deleted);
                    holder.deletedText = (TextView) convertView.findViewById(R.id.text_item_deleted);
                    holder.deletedLayout.setLayoutParams(imgLayoutParams);
                    holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_info);
                    holder.headsLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_heads);
                    holder.tempHeadsLayout = (LinearLayout) convertView.findViewById(R.id.layout_font_temp_heads);
                    holder.headsText = (TextView) convertView.findViewById(R.id.text_font_heads);
                    holder.writerNameText = (TextView) convertView.findViewById(R.id.font_writer_name);
                    holder.uploadTimeText = (TextView) convertView.findViewById(R.id.font_upload_time);
                    holder.operaButton = (ImageView) convertView.findViewById(R.id.font_opera);
                    holder.picView.setLayoutParams(imgLayoutParams);
                    convertView.setTag(holder);
                }
                holder.recommendLayout.setVisibility(View.GONE);
                holder.labelText.setText(R.string.index_favour_item_tag_book);
                holder.labelImage.setImageResource(R.drawable.ic_book_c);
                holder.writerHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,
                                PersonalSecondListActivity.class);
                        intent.putExtra("account_id", Integer.parseInt(mFavorList.getInterested().get(position).user_id));
                        mContext.startActivity(intent);
                    }
                });
                if (("" + mFavorList.getInterested().get(position).book_state).equals("2")) {
                    holder.deletedLayout.setVisibility(View.VISIBLE);
                    holder.deletedText.setText(R.string.str_deleted_by_auther);
                } else if (("" + mFavorList.getInterested().get(position).book_state).equals("3")) {
                    holder.deletedLayout.setVisibility(View.VISIBLE);
                    holder.deletedText.setText(R.string.str_deleted_by_report);
                } else {
                    holder.deletedLayout.setVisibility(View.GONE);
                }


                if (!(mFavorList.getInterested().get(position).pic_url + "").equals(holder.picView.getTag() + ""))
                {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            holder.picView,
                            ImageOptions.getInstance().getPicOptions(), null);
                    holder.picView.setTag(mFavorList.getInterested().get(position).pic_url + "");
                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            holder.picView,
                            ImageOptions.getInstance().getLoadedPicOptions(), null);
                }
                if (!(holder.writerHeadView.getTag() + "").equals(mFavorList.getInterested().get(position).user_img_url + ""))
                {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            holder.writerHeadView, ImageOptions.getInstance().getHeadOptions(), null);
                    holder.writerHeadView.setTag(mFavorList.getInterested().get(position).user_img_url + "");
                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            holder.writerHeadView, ImageOptions.getInstance().getLoadedHeadOptions(), null);
                }

                // Differs from type 1 only in the caption and in calling showFavourInfo instead of
                // showCopyInfo.
                holder.headsText.setText(R.string.index_favour_item_tag_favoured);
                holder.infoLayout.setVisibility(View.VISIBLE);
                showFavourInfo(holder.tempHeadsLayout, holder.headsLayout, mFavorList.getInterested().get(position).users, mFavorList.getInterested().get(position).book_text);
                holder.writerNameText.setText(mFavorList.getInterested().get(position).book_text);
                holder.uploadTimeText.setText(TimeUtil.formatTime(Long.parseLong(mFavorList.getInterested().get(position).date)));
                holder.operaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same book dialog call as the other book types, reporting back through
                        // mDeleteListener.
                        new OperaDlgFontItemNew(mContext, position, mFavorList.getInterested().get(position).book_id, mFavorList.getInterested().get(position).user_id + "", true, mFavorList.getInterested().get(position).pic_url, false).show(mDeleteListener);
                    }
                });
                break;
            // Type 4: a copy row. It uses the copy label and icon, reads copy_state instead of
            // book_state, and opens the copy dialog.
            case 4:
                if (holder == null) {
                    holder = new ListItemHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.xlistview_fontitem_layout, null);
                    holder.picView = (ImageView) convertView.findViewById(R.id.font_pic);
                    holder.writerHeadView = (ImageView) convertView.findViewById(R.id.font_writer_head);
                    holder.writerHeadView.setTag(mFavorList.getInterested().get(position).user_id);
                    holder.recommendLayout = (LinearLayout) convertView.findViewById(R.id.layout_fontitem_recomend);
                    holder.labelText = (TextView) convertView.findViewById(R.id.text_fontitem_label);
                    holder.labelImage = (ImageView) convertView.findViewById(R.id.img_fontitem_label);
                    holder.deletedLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_deleted);
                    holder.deletedText = (TextView) convertView.findViewById(R.id.text_item_deleted);
                    holder.deletedLayout.setLayoutParams(imgLayoutParams);
                    holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_info);
                    holder.headsLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_heads);
                    holder.tempHeadsLayout = (LinearLayout) convertView.findViewById(R.id.layout_font_temp_heads);
                    holder.headsText = (TextView) convertView.findViewById(R.id.text_font_heads);
                    holder.writerNameText = (TextView) convertView.findViewById(R.id.font_writer_name);
                    holder.uploadTimeText = (TextView) convertView.findViewById(R.id.font_upload_time);
                    holder.operaButton = (ImageView) convertView.findViewById(R.id.font_opera);
                    holder.picView.setLayoutParams(imgLayoutParams);
                    convertView.setTag(holder);
                }
                holder.recommendLayout.setVisibility(View.GONE);
                holder.labelText.setText(R.string.index_favour_item_tag_copy);
                holder.labelImage.setImageResource(R.drawable.ic_book_copy);
                holder.writerHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,
                                PersonalSecondListActivity.class);
                        intent.putExtra("account_id", Integer.parseInt(mFavorList.getInterested().get(position).user_id));
                        mContext.startActivity(intent);
                    }
                });
                // copy_state "1" and "2" show the overlay with the copy deletion texts. These
                // values differ from book_state's "2" and "3", and onCopyStateChanged removes the
                // entry on "3".
                if (("" + mFavorList.getInterested().get(position).copy_state).equals("1")) {
                    holder.deletedLayout.setVisibility(View.VISIBLE);
                    holder.deletedText.setText(R.string.str_deleted_by_auther_copy);
                } else if (("" + mFavorList.getInterested().get(position).copy_state).equals("2")) {
                    holder.deletedLayout.setVisibility(View.VISIBLE);
                    holder.deletedText.setText(R.string.str_deleted_by_report_copy);
                } else {
                    holder.deletedLayout.setVisibility(View.GONE);
                }


                if (!(mFavorList.getInterested().get(position).pic_url + "").equals(holder.picView.getTag() + ""))
                {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            holder.picView,
                            ImageOptions.getInstance().getPicOptions(), null);
                    holder.picView.setTag(mFavorList.getInterested().get(position).pic_url + "");
                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            holder.picView,
                            ImageOptions.getInstance().getLoadedPicOptions(), null);
                }
                if (!(holder.writerHeadView.getTag() + "").equals(mFavorList.getInterested().get(position).user_img_url + ""))
                {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            holder.writerHeadView, ImageOptions.getInstance().getHeadOptions(), null);
                    holder.writerHeadView.setTag(mFavorList.getInterested().get(position).user_img_url + "");
                } else {
                    ImageLoader.getInstance().displayImage(

                            mFavorList.getInterested().get(position).user_img_url,
                            holder.writerHeadView, ImageOptions.getInstance().getLoadedHeadOptions(), null);
                }
                // Uses the favoured caption and showFavourInfo, like type 3.
                holder.headsText.setText(R.string.index_favour_item_tag_favoured);
                holder.infoLayout.setVisibility(View.VISIBLE);
                showFavourInfo(holder.tempHeadsLayout, holder.headsLayout, mFavorList.getInterested().get(position).users, mFavorList.getInterested().get(position).book_text);
                holder.writerNameText.setText(mFavorList.getInterested().get(position).book_text);
                holder.uploadTimeText.setText(TimeUtil.formatTime(Long.parseLong(mFavorList.getInterested().get(position).date)));
                holder.operaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // copy_id is parsed to int here, so a non-numeric copy_id makes the click
                        // throw. Results come back through mDeleteListener, whose
                        // onCopyStateChanged matches on copy_id.
                        new OperaDlgFontCopyNew(mContext,
                                position,
                                Integer.parseInt(mFavorList.getInterested().get(position).copy_id), mFavorList.getInterested().get(position).pic_url, mFavorList.getInterested().get(position).user_id + "").show(mDeleteListener);
                    }
                });
                break;
            // Type 5: laid out like type 0, but with the recommend layout shown.
            case 5:
                if (holder == null) {
                    holder = new ListItemHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.xlistview_fontitem_layout, null);
                    holder.picView = (ImageView) convertView.findViewById(R.id.font_pic);
                    holder.writerHeadView = (ImageView) convertView.findViewById(R.id.font_writer_head);
                    holder.writerHeadView.setTag(mFavorList.getInterested().get(position).user_id);
                    holder.recommendLayout = (LinearLayout) convertView.findViewById(R.id.layout_fontitem_recomend);
                    holder.labelText = (TextView) convertView.findViewById(R.id.text_fontitem_label);
                    holder.labelImage = (ImageView) convertView.findViewById(R.id.img_fontitem_label);
                    holder.deletedLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_deleted);
                    holder.deletedText = (TextView) convertView.findViewById(R.id.text_item_deleted);
                    holder.deletedLayout.setLayoutParams(imgLayoutParams);
                    holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_info);
                    holder.headsLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_heads);
                    holder.tempHeadsLayout = (LinearLayout) convertView.findViewById(R.id.layout_font_temp_heads);
                    holder.headsText = (TextView) convertView.findViewById(R.id.text_font_heads);
                    holder.writerNameText = (TextView) convertView.findViewById(R.id.font_writer_name);
                    holder.uploadTimeText = (TextView) convertView.findViewById(R.id.font_upload_time);
                    holder.operaButton = (ImageView) convertView.findViewById(R.id.font_opera);
                    holder.picView.setLayoutParams(imgLayoutParams);
                    convertView.setTag(holder);
                }
                holder.labelText.setText(R.string.index_favour_item_tag_book);
                holder.labelImage.setImageResource(R.drawable.ic_book_c);
                holder.recommendLayout.setVisibility(View.VISIBLE);
                holder.writerHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,
                                PersonalSecondListActivity.class);
                        intent.putExtra("account_id", Integer.parseInt(mFavorList.getInterested().get(position).user_id));
                        mContext.startActivity(intent);
                    }
                });
                if (("" + mFavorList.getInterested().get(position).book_state).equals("2")) {
                    holder.deletedLayout.setVisibility(View.VISIBLE);
                    holder.deletedText.setText(R.string.str_deleted_by_auther);
                } else if (("" + mFavorList.getInterested().get(position).book_state).equals("3")) {
                    holder.deletedLayout.setVisibility(View.VISIBLE);
                    holder.deletedText.setText(R.string.str_deleted_by_report);
                } else {
                    holder.deletedLayout.setVisibility(View.GONE);
                }


                if (!(mFavorList.getInterested().get(position).pic_url + "").equals(holder.picView.getTag() + ""))
                {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            holder.picView,
                            ImageOptions.getInstance().getPicOptions(), null);
                    holder.picView.setTag(mFavorList.getInterested().get(position).pic_url + "");
                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).pic_url,
                            holder.picView,
                            ImageOptions.getInstance().getLoadedPicOptions(), null);
                }
                if (!(holder.writerHeadView.getTag() + "").equals(mFavorList.getInterested().get(position).user_img_url + ""))
                {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            holder.writerHeadView, ImageOptions.getInstance().getHeadOptions(), null);
                    holder.writerHeadView.setTag(mFavorList.getInterested().get(position).user_img_url + "");
                } else {
                    ImageLoader.getInstance().displayImage(
                            mFavorList.getInterested().get(position).user_img_url,
                            holder.writerHeadView, ImageOptions.getInstance().getLoadedHeadOptions(), null);
                }

                // Hidden as in type 0; type 5 differs from type 0 only in the recommend layout.
                holder.infoLayout.setVisibility(View.GONE);


                holder.writerNameText.setText(mFavorList.getInterested().get(position).book_text);
                holder.uploadTimeText.setText(TimeUtil.formatTime(Long.parseLong(mFavorList
                        .getInterested().get(position).date)));
                // Same book dialog as type 0, with the position checked later against book_id in
                // onBookStateChanged.
                holder.operaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new OperaDlgFontItemNew(mContext,
                                position,
                                mFavorList.getInterested().get(position).book_id,
                                mFavorList.getInterested().get(position).user_id + "",
                                true, mFavorList.getInterested().get(position).pic_url, false).show(mDeleteListener);
                    }
                });
                break;
            default:
                break;
        }

        // Returns the recycled or newly inflated row; the default branch returns whatever was
        // passed in.
        return convertView;
    }

    // 在headsLayout中叠放显示list中用户的头像
    private void showCopyInfo(LinearLayout tempHeadsLayout, RelativeLayout headsLayout, List<IndexListItemUsers> list, String bookText) {
        // Old heads are cleared first because a recycled row reuses its headsLayout. Each user
        // then gets a square CircleImageView of side headHeight with a left margin of index ×
        // headPadding. Neighbouring heads therefore overlap by headHeight − headPadding, and later
        // heads draw over earlier ones. A null or empty list leaves the area empty.
        headsLayout.removeAllViews();
        if (list != null && list.size() > 0) {
            int headHeight = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_30);
            int headPadding = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_20);
            int oneHeadRightMargin = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_10);
            int borderWidth = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_10);
            // tempHeadsLayout always gets room for three heads whatever the list size: 3 ×
            // headHeight − oneHeadRightMargin + 2 × borderWidth. For example, values of 30, 10 and
            // 10 pixels give 90 − 10 + 20 = 100.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(headHeight * 3 - oneHeadRightMargin + (borderWidth * 2), RelativeLayout.LayoutParams.WRAP_CONTENT);
            tempHeadsLayout.setLayoutParams(layoutParams);
            for (int index = 0; index < list.size(); index++) {
                layoutParams = new RelativeLayout.LayoutParams
                        (headHeight,
                                headHeight);
                CircleImageView circleImageView = new CircleImageView(mContext);
                // Example: with headPadding 20, the head at index 2 starts 40 pixels from the left
                // edge.
                layoutParams.setMargins(index * headPadding, 0, 0, 0);
                circleImageView.setLayoutParams(layoutParams);
                headsLayout.addView(circleImageView);
                ImageLoader.getInstance().displayImage(list.get(index).userimg, circleImageView, ImageOptions.getInstance().getHeadOptions());
            }
        }
    }

    /**
     * @param tempHeadsLayout 头像在内容文字下显示的head，用于 控制layout
     * @param headsLayout     放置头像的layout
     * @param list            要显示头像的用户
     * @param bookText
     */
    private void showFavourInfo(LinearLayout tempHeadsLayout, RelativeLayout headsLayout, List<IndexListItemUsers> list, String bookText) {
        // Places heads the same way as showCopyInfo, clearing first and overlapping each head by
        // headHeight − headPadding. It also logs the span values worked out below.
        headsLayout.removeAllViews();
        if (list != null && list.size() > 0) {
            int headHeight = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_30);
            int headPadding = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_20);
            int oneHeadRightMargin = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_10);
            int borderWidth = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_10);

            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(headHeight * 3 - oneHeadRightMargin + (borderWidth * 2), RelativeLayout.LayoutParams.WRAP_CONTENT);


            tempHeadsLayout.setLayoutParams(layoutParams);
            // Span of n stacked heads, n × headHeight minus n − 1 overlaps, which equals
            // headHeight + (n − 1) × headPadding. With heads of 30, padding of 20 and three users,
            // that is 70.
            int withTemp = list.size() * headHeight - (headHeight - headPadding) * (list.size() - 1);
            AppLog.debug("", "layou w = " + withTemp);
            for (int i = 0; i < list.size(); i++) {
                // For head i this counts the heads to its right. With n = 3 and i = 0, paddingLift
                // is 2 × 20 = 40 and withh is 40 + 30 = 70; both values are logged.
                int withh = (list.size() - i - 1) * headPadding + headHeight;
                AppLog.debug("", "width=" + withh);
                int paddingLift = (list.size() - i - 1) * headPadding;
                AppLog.debug("", "paddingleft=" + paddingLift);

                layoutParams = new RelativeLayout.LayoutParams
                        (headHeight,
                                headHeight);
                CircleImageView circleImageView = new CircleImageView(mContext);
                // Placement uses i × headPadding from left to right, the same as showCopyInfo.
                layoutParams.setMargins(i * headPadding, 0, 0, 0);

                circleImageView.setLayoutParams(layoutParams);
                headsLayout.addView(circleImageView);
                ImageLoader.getInstance().displayImage(list.get(i).userimg, circleImageView, ImageOptions.getInstance().getHeadOptions());
            }
        }
    }

    /**
     * Holds a row's child views. It is filled once at inflation and reused by every later bind of
     * that row, whatever its type.
     */
    protected static class ListItemHolder {
        /**
         * Cover image; its tag holds the last cover URL it was asked to show.
         */
        ImageView picView;
        /**
         * Avatar; its tag holds either user_id or the last avatar URL loaded, depending on the
         * branch and the bind.
         */
        ImageView writerHeadView;
        RelativeLayout infoLayout;
        /**
         * Receives the overlapping CircleImageView heads; it is cleared and refilled on each bind
         * of types 1, 3 and 4.
         */
        RelativeLayout headsLayout;
        TextView headsText;
        TextView writerNameText;
        TextView uploadTimeText;
        ImageView operaButton;
        /**
         * Its layout params are replaced with the fixed three-head width by showCopyInfo and
         * showFavourInfo.
         */
        LinearLayout tempHeadsLayout;
        /**
         * Overlay sized like the cover; it is visible only for the deleted states.
         */
        LinearLayout deletedLayout;
        TextView deletedText;

        /**
         * Visible only for type-5 rows.
         */
        LinearLayout recommendLayout;
        ImageView labelImage;
        TextView labelText;
    }

    /**
     * Gives other code the shared callback so it can report book or copy state changes for entries
     * in this list.
     */
    public BookStateListener getmDeleteListener() {
        return mDeleteListener;
    }
}
