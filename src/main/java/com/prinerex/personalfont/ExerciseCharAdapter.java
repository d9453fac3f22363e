/*
 * Feeds an ExpandableListView in which each group header shows a ContactGroup title and each child
 * row shows up to four CharItem cells, each with the character, its code and a glyph image. Rows
 * slice childList into fours: row r of a group covers items 4r to 4r+3, and getChild returns null
 * past the end so unused cells can be hidden. A glyph PNG that already exists is shown directly.
 * Otherwise a TaskExecutor job checks CharacterCache, renders the image with
 * FontFileUtils.createCharImage, and posts the display back to the UI thread, falling back to the
 * font's null.png. Tapping a cell opens PersonalFontCreateWritingActivity with that character's
 * flat index across all groups, and getFontCharBmp separately rasterizes outline items into one
 * cell-sized bitmap.
 */
package com.prinerex.personalfont;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.TaskExecutor;
import com.prinerex.old.UserSession;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.PermissionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExerciseCharAdapter extends BaseExpandableListAdapter {
    /**
     * Cast to Activity for runOnUiThread and overridePendingTransition, so the adapter has to be
     * built with an Activity context.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Group i here pairs with list i in childList; getGroupCount uses this list while
     * getChildrenCount and getChildPos index childList by the same group position, so both lists
     * need the same length and order.
     */
    private ArrayList<ContactGroup> groupList;
    /**
     * One list of CharItem per group in display order; the four cells of a row map onto four
     * consecutive entries.
     */
    private ArrayList<List<CharItem>> childList;
    /**
     * Read only for its width, which getFontCharBmp divides into four cells.
     */
    private ExpandableListView listView;
    /**
     * Used to build the char image and font directory paths, to query CharacterCache, and
     * forwarded as the "font_id" extra.
     */
    private String font_id;
    /**
     * brush_type and brush_width are not used for drawing here; they are passed unchanged as
     * extras to the writing screen.
     */
    private String brush_type;
    private String brush_width;
    /**
     * Forwarded as the "tab_index" extra so the writing screen knows which tab opened it.
     */
    private int tab_pos;

    public ExerciseCharAdapter(Context context, ArrayList<ContactGroup> groupList, ArrayList<List<CharItem>> childList, ExpandableListView listView, String brush_type, String brush_width, String font_id,int tab_pos) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groupList = groupList;
        this.childList = childList;
        this.listView = listView;
        this.font_id = font_id;
        this.brush_type = brush_type;
        this.brush_width = brush_width;
        this.tab_pos = tab_pos;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Rounds up to whole rows of four: 10 items give (10+3)/4 = 3 rows, and the last row holds
        // items 8 and 9; an empty group gives 0 rows.
        return (childList.get(groupPosition).size()+3)/4;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition here is an item index, not a row index. Past the group's last item it
        // returns null instead of throwing, and getChildView relies on that null to hide cells 2
        // to 4 in a short last row.
        if(childPosition<childList.get(groupPosition).size()){
            return childList.get(groupPosition).get(childPosition);

        }else{
            return null;
        }


    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and are not derived from the ContactGroup or CharItem.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {



        GroupViewHolder groupViewHolder = null;

        // A header is inflated once, and its TextView is cached in the tag; a recycled header
        // reuses that cached TextView.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.group, null);

            groupViewHolder.groupText = ((TextView) convertView.findViewById(R.id.group));

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        String groupstr = ((ContactGroup) getGroup(groupPosition)).getTitle();
        // A title equal to "762", with case ignored, gets the str_639_char string resource
        // appended after a space; any other title is shown as it is.
        if(groupstr.equalsIgnoreCase("762")){
            groupViewHolder.groupText.setText(groupstr+" "+context.getResources().getString(R.string.str_639_char));
        }else{
            groupViewHolder.groupText.setText(groupstr);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        // Final because the anonymous runnables and click listeners below capture the holder.
        final ChildViewHolder childViewHolder;
        // A new row inflates the four-cell layout once and caches all sixteen views. A recycled
        // row arrives with its holder in the tag and may still show another row's text, images and
        // listeners, which the code below overwrites.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_personalfont_create_detail, null);
            childViewHolder.slotLayout1 = (LinearLayout) convertView.findViewById(R.id.name_layout1);
            childViewHolder.slotCode1 = (TextView) convertView.findViewById(R.id.text_code1);
            childViewHolder.slotImage1 =(ImageView) convertView.findViewById(R.id.font_sample_image1);
            childViewHolder.slotChar1 = (TextView) convertView.findViewById(R.id.text_char1);

            childViewHolder.slotLayout2 = (LinearLayout) convertView.findViewById(R.id.name_layout2);
            childViewHolder.slotCode2 = (TextView) convertView.findViewById(R.id.text_code2);
            childViewHolder.slotImage2 =(ImageView) convertView.findViewById(R.id.font_sample_image2);
            childViewHolder.slotChar2 = (TextView) convertView.findViewById(R.id.text_char2);

            childViewHolder.slotLayout3 = (LinearLayout) convertView.findViewById(R.id.name_layout3);
            childViewHolder.slotCode3 = (TextView) convertView.findViewById(R.id.text_code3);
            childViewHolder.slotImage3 =(ImageView) convertView.findViewById(R.id.font_sample_image3);
            childViewHolder.slotChar3 = (TextView) convertView.findViewById(R.id.text_char3);

            childViewHolder.slotLayout4 = (LinearLayout) convertView.findViewById(R.id.name_layout4);
            childViewHolder.slotCode4 = (TextView) convertView.findViewById(R.id.text_code4);
            childViewHolder.slotImage4 =(ImageView) convertView.findViewById(R.id.font_sample_image4);
            childViewHolder.slotChar4 = (TextView) convertView.findViewById(R.id.text_char4);


            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Slot 1 always has an item. Because the row count is rounded up, 4*childPosition is
        // always below the group size; for example, 9 items give rows 0 to 2, and row 2 starts at
        // item 8.
        String singcode = ((CharItem) getChild(groupPosition, childPosition*4)).getCode();
        childViewHolder.slotChar1.setText(((CharItem)getChild(groupPosition, childPosition*4)).getCharacter());
        // The code is shown after a literal backslash and "u", like a Java unicode escape.
        childViewHolder.slotCode1.setText("\\u" + singcode);
        // Rendered glyph PNGs are named by code inside the font's char image directory.
        String  picpath = FontFileUtils.getCharImageDir(""+font_id)+((CharItem)getChild(groupPosition, childPosition*4)).getCode()+".png";
        File picFile =  new File(picpath);
        // The tag records which code this ImageView should show now; each async result checks it,
        // so a row recycled for another character ignores late results.
        childViewHolder.slotImage1.setTag(singcode);
        if(!picFile.exists()){
            final ChildViewHolder h = childViewHolder;
            final String code1 = singcode;
            // Cancels any pending ImageLoader load and clears the image, so a recycled cell does
            // not keep or receive the previous character's picture while this one is rendered.
            ImageLoader.getInstance().cancelDisplayTask(h.slotImage1);
            h.slotImage1.setImageDrawable(null);
            // The cache lookup and PNG rendering run off the UI thread; only the final display is
            // posted back.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String  picpath4 = FontFileUtils.getCharImageDir(""+font_id)+((CharItem)getChild(groupPosition, childPosition*4)).getCode()+".png";
                    // Only a character that CharacterCache reports for the current user and this
                    // font gets a rendered image; all other characters get the placeholder.
                    boolean hasChar = CharacterCache.getInstance().hasChar(UserSession.getInstance().getUserId(), font_id, ((CharItem)getChild(groupPosition, childPosition*4)).getCode());
                    if(hasChar) {
                        boolean b = FontFileUtils.createCharImage("" + font_id, ((CharItem)getChild(groupPosition, childPosition*4)).getCode(), false, true);
                        if(b){
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // By the time this runs the view may have been rebound to
                                    // another code; in that case the result is dropped.
                                    if (!code1.equals(h.slotImage1.getTag())) return;
                                    ImageLoader.getInstance().displayImage("file://"+picpath4, h.slotImage1,
                                            ImageOptions.getInstance().getDisplayOptions());
                                }
                            });

                        }else{

                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!code1.equals(h.slotImage1.getTag())) return;
                                    // Rendering failed, so the font directory's null.png is shown
                                    // as a placeholder.
                                    ImageLoader.getInstance().displayImage("file://"+FontFileUtils.getFontDir(""+font_id)+"null.png", h.slotImage1,
                                            ImageOptions.getInstance().getDisplayOptions());
                                }
                            });
                        }


                    }else{
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!code1.equals(h.slotImage1.getTag())) return;
                                // The user has no stored writing for this character, so the same
                                // null.png placeholder is shown.
                                ImageLoader.getInstance().displayImage("file://" + FontFileUtils.getFontDir("" + font_id) + "null.png", h.slotImage1,
                                        ImageOptions.getInstance().getDisplayOptions());

                            }
                        });
                    }
                }
            });

        }else {
            // The PNG is already on disk, so ImageLoader loads it directly with no background
            // step.
            ImageLoader.getInstance().displayImage("file://" + picpath, childViewHolder.slotImage1, ImageOptions.getInstance().getDisplayOptions());
        }
        // The listener is replaced on every bind, so a recycled cell opens the character it now
        // shows.
        childViewHolder.slotImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The writing screen opens only when PermissionUtil.checkPermission returns true;
                // otherwise the tap does nothing here.
                if(PermissionUtil.checkPermission(context,false)) {

                    Intent intent = new Intent(context, PersonalFontCreateWritingActivity.class);
                    intent.putExtra("font_id", font_id);
                    intent.putExtra("tab_index",tab_pos);
                    // char_index is the flat position across all groups, while group_pos and
                    // child_pos give the group and the row (not the cell), so the writing screen
                    // receives both.
                    intent.putExtra("char_index", getChildPos(groupPosition,childPosition*4));
                    intent.putExtra("group_pos", groupPosition);
                    intent.putExtra("child_pos", childPosition);
                    intent.putExtra("brush_type", brush_type);
                    intent.putExtra("brush_width", brush_width);
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.bottom_in,R.anim.alpha_out);

                }

            }
        });
        // Slots 2 to 4 follow the same steps as slot 1, but only when getChild finds an item. For
        // example, row 2 of a 9-item group holds only item 8, so all three are hidden.
        if(getChild(groupPosition,childPosition*4+1)!=null) {
            childViewHolder.slotLayout2.setVisibility(View.VISIBLE);
            String singcode2 = ((CharItem) getChild(groupPosition, childPosition * 4+1)).getCode();
            childViewHolder.slotChar2.setText(((CharItem) getChild(groupPosition, childPosition*4+1)).getCharacter());
            childViewHolder.slotCode2.setText("\\u" + singcode2);
            String picpath2 = FontFileUtils.getCharImageDir("" + font_id) + ((CharItem)getChild(groupPosition, childPosition*4+1)).getCode() + ".png";
            File picFile2 = new File(picpath2);
            // The tag is set before the background job starts; singcode2 is captured for the
            // stale-result check.
            childViewHolder.slotImage2.setTag(singcode2);
            if (!picFile2.exists()) {
                final ChildViewHolder h2 = childViewHolder;
                // Cancels any load still pending from this view's previous binding.
                ImageLoader.getInstance().cancelDisplayTask(h2.slotImage2);
                h2.slotImage2.setImageDrawable(null);
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The path and code are read again through getChild when the job runs on
                        // the worker thread.
                        String picpath4 = FontFileUtils.getCharImageDir("" + font_id) + ((CharItem) getChild(groupPosition, childPosition*4+1)).getCode() + ".png";
                        boolean hasChar = CharacterCache.getInstance().hasChar(UserSession.getInstance().getUserId(), font_id, ((CharItem) getChild(groupPosition, childPosition*4+1)).getCode());
                        if (hasChar) {
                            boolean b = FontFileUtils.createCharImage("" + font_id, ((CharItem) getChild(groupPosition, childPosition*4+1)).getCode(), false, true);
                            if (b) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Drops the result if slot 2 now shows a different code.
                                        if (!singcode2.equals(h2.slotImage2.getTag())) return;
                                        ImageLoader.getInstance().displayImage("file://" + picpath4, h2.slotImage2,
                                                ImageOptions.getInstance().getDisplayOptions());
                                    }
                                });

                            } else {

                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!singcode2.equals(h2.slotImage2.getTag())) return;
                                        ImageLoader.getInstance().displayImage("file://" + FontFileUtils.getFontDir("" + font_id) + "null.png", h2.slotImage2,
                                                ImageOptions.getInstance().getDisplayOptions());
                                    }
                                });
                            }


                        } else {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!singcode2.equals(h2.slotImage2.getTag())) return;
                                    ImageLoader.getInstance().displayImage("file://" + FontFileUtils.getFontDir("" + font_id) + "null.png", h2.slotImage2,
                                            ImageOptions.getInstance().getDisplayOptions());

                                }
                            });
                        }
                    }
                });

            } else {
                // Existing PNG for slot 2 is displayed without rendering.
                ImageLoader.getInstance().displayImage("file://" + picpath2, childViewHolder.slotImage2, ImageOptions.getInstance().getDisplayOptions());
            }
            childViewHolder.slotImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same permission gate as slot 1.
                    if(PermissionUtil.checkPermission(context,false)) {
                        Intent intent = new Intent(context, PersonalFontCreateWritingActivity.class);
                        intent.putExtra("font_id", font_id);
                        intent.putExtra("tab_index",tab_pos);

                        // 4*childPosition+1 is this cell's item index within the group before it
                        // is made flat.
                        intent.putExtra("char_index", getChildPos(groupPosition, childPosition*4+1));
                        intent.putExtra("group_pos", groupPosition);
                        intent.putExtra("child_pos", childPosition);
                        intent.putExtra("brush_type", brush_type);
                        intent.putExtra("brush_width", brush_width);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.bottom_in, R.anim.alpha_out);

                    }

                }
            });
        }else{
            // INVISIBLE rather than GONE keeps the empty cell's space, so the cells still shown
            // stay in their columns.
            childViewHolder.slotLayout2.setVisibility(View.INVISIBLE);
        }

        // Slot 3 shows item 4r+2 when it exists.
        if(getChild(groupPosition,childPosition*4+2)!=null) {
            childViewHolder.slotLayout3.setVisibility(View.VISIBLE);
            String singcode2 = ((CharItem) getChild(groupPosition, childPosition * 4+2)).getCode();
            childViewHolder.slotChar3.setText(((CharItem) getChild(groupPosition, childPosition*4+2)).getCharacter());
            childViewHolder.slotCode3.setText("\\u" + singcode2);
            String picpath2 = FontFileUtils.getCharImageDir("" + font_id) + ((CharItem)getChild(groupPosition, childPosition*4+2)).getCode() + ".png";
            File picFile2 = new File(picpath2);
            // The tag holds slot 3's code for the check inside the async callbacks.
            childViewHolder.slotImage3.setTag(singcode2);
            if (!picFile2.exists()) {
                final ChildViewHolder h3 = childViewHolder;
                // Clears slot 3's old image before rendering starts.
                ImageLoader.getInstance().cancelDisplayTask(h3.slotImage3);
                h3.slotImage3.setImageDrawable(null);
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        String picpath4 = FontFileUtils.getCharImageDir("" + font_id) + ((CharItem) getChild(groupPosition, childPosition*4+2)).getCode() + ".png";
                        // Same cache lookup as the other slots, keyed by user id, font and code.
                        boolean hasChar = CharacterCache.getInstance().hasChar(UserSession.getInstance().getUserId(), font_id, ((CharItem) getChild(groupPosition, childPosition*4+2)).getCode());
                        if (hasChar) {
                            boolean b = FontFileUtils.createCharImage("" + font_id, ((CharItem) getChild(groupPosition, childPosition*4+2)).getCode(), false, true);
                            if (b) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Stale check for slot 3.
                                        if (!singcode2.equals(h3.slotImage3.getTag())) return;
                                        ImageLoader.getInstance().displayImage("file://" + picpath4, h3.slotImage3,
                                                ImageOptions.getInstance().getDisplayOptions());
                                    }
                                });

                            } else {

                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!singcode2.equals(h3.slotImage3.getTag())) return;
                                        // Rendering failed; show placeholder in slot 3.
                                        ImageLoader.getInstance().displayImage("file://" + FontFileUtils.getFontDir("" + font_id) + "null.png", h3.slotImage3,
                                                ImageOptions.getInstance().getDisplayOptions());
                                    }
                                });
                            }


                        } else {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!singcode2.equals(h3.slotImage3.getTag())) return;
                                    ImageLoader.getInstance().displayImage("file://" + FontFileUtils.getFontDir("" + font_id) + "null.png", h3.slotImage3,
                                            ImageOptions.getInstance().getDisplayOptions());

                                }
                            });
                        }
                    }
                });

            } else {
                // PNG exists; load slot 3 directly.
                ImageLoader.getInstance().displayImage("file://" + picpath2, childViewHolder.slotImage3, ImageOptions.getInstance().getDisplayOptions());
            }
            childViewHolder.slotImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(PermissionUtil.checkPermission(context,false)) {
                        Intent intent = new Intent(context, PersonalFontCreateWritingActivity.class);
                        intent.putExtra("font_id", font_id);
                        intent.putExtra("tab_index",tab_pos);
                        // For example, with earlier groups of 10 and 7 items, group 2, row 1, slot
                        // 3 passes item 6, giving char_index 17 + 6 = 23.
                        intent.putExtra("char_index", getChildPos(groupPosition,childPosition*4+2));
                        intent.putExtra("group_pos", groupPosition);
                        intent.putExtra("child_pos", childPosition);
                        intent.putExtra("brush_type", brush_type);
                        intent.putExtra("brush_width", brush_width);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.bottom_in,R.anim.alpha_out);

                    }

                }
            });
        }else{
            // Hidden with its space kept, like slot 2.
            childViewHolder.slotLayout3.setVisibility(View.INVISIBLE);
        }

        // Slot 4 shows item 4r+3, the last cell of a row.
        if(getChild(groupPosition,childPosition*4+3)!=null) {
            childViewHolder.slotLayout4.setVisibility(View.VISIBLE);
            String singcode2 = ((CharItem) getChild(groupPosition, childPosition * 4+3)).getCode();
            childViewHolder.slotChar4.setText(((CharItem) getChild(groupPosition, childPosition*4+3)).getCharacter());
            childViewHolder.slotCode4.setText("\\u" + singcode2);
            String picpath2 = FontFileUtils.getCharImageDir("" + font_id) + ((CharItem)getChild(groupPosition, childPosition*4+3)).getCode() + ".png";
            File picFile2 = new File(picpath2);
            // The tag holds slot 4's code so late results for an old code are ignored.
            childViewHolder.slotImage4.setTag(singcode2);
            if (!picFile2.exists()) {
                final ChildViewHolder h4 = childViewHolder;
                // Clears slot 4 before rendering.
                ImageLoader.getInstance().cancelDisplayTask(h4.slotImage4);
                h4.slotImage4.setImageDrawable(null);
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        String picpath4 = FontFileUtils.getCharImageDir("" + font_id) + ((CharItem) getChild(groupPosition, childPosition*4+3)).getCode() + ".png";
                        boolean hasChar = CharacterCache.getInstance().hasChar(UserSession.getInstance().getUserId(), font_id, ((CharItem) getChild(groupPosition, childPosition*4+3)).getCode());
                        if (hasChar) {
                            boolean b = FontFileUtils.createCharImage("" + font_id, ((CharItem) getChild(groupPosition, childPosition*4+3)).getCode(), false, true);
                            if (b) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Stale check for slot 4.
                                        if (!singcode2.equals(h4.slotImage4.getTag())) return;
                                        ImageLoader.getInstance().displayImage("file://" + picpath4, h4.slotImage4,
                                                ImageOptions.getInstance().getDisplayOptions());
                                    }
                                });

                            } else {

                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!singcode2.equals(h4.slotImage4.getTag())) return;
                                        ImageLoader.getInstance().displayImage("file://" + FontFileUtils.getFontDir("" + font_id) + "null.png", h4.slotImage4,
                                                ImageOptions.getInstance().getDisplayOptions());
                                    }
                                });
                            }


                        } else {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!singcode2.equals(h4.slotImage4.getTag())) return;
                                    // No stored writing for slot 4's character; show placeholder.
                                    ImageLoader.getInstance().displayImage("file://" + FontFileUtils.getFontDir("" + font_id) + "null.png", h4.slotImage4,
                                            ImageOptions.getInstance().getDisplayOptions());

                                }
                            });
                        }
                    }
                });

            } else {
                // PNG exists; load slot 4 directly.
                ImageLoader.getInstance().displayImage("file://" + picpath2, childViewHolder.slotImage4, ImageOptions.getInstance().getDisplayOptions());
            }
            childViewHolder.slotImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(PermissionUtil.checkPermission(context,false)) {
                        Intent intent = new Intent(context, PersonalFontCreateWritingActivity.class);
                        intent.putExtra("font_id", font_id);
                        intent.putExtra("tab_index",tab_pos);
                        // Slot 4's item index is 4*childPosition+3.
                        intent.putExtra("char_index", getChildPos(groupPosition,childPosition*4+3));
                        intent.putExtra("group_pos", groupPosition);
                        intent.putExtra("child_pos", childPosition);
                        intent.putExtra("brush_type", brush_type);
                        intent.putExtra("brush_width", brush_width);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.bottom_in,R.anim.alpha_out);

                    }

                }
            });
        }else{
            // Keeps the last row's cell positions when the group size is not a multiple of four.
            childViewHolder.slotLayout4.setVisibility(View.INVISIBLE);
        }


        // Returns the inflated or recycled row after all four cells are rebound.
        return convertView;
    }
    private String getPicPath(String font_id,String singcode){

        // Builds the same path as the inline code: char image directory + code + ".png".
        return FontFileUtils.getCharImageDir(font_id)+singcode+".png";
    }

    /**
     * Turns a group-relative item index into a flat index over all groups by adding the size of
     * every earlier group. For example, group sizes 10 and 7 with group 1 and item 6 give 10 + 6 =
     * 16. A negative argument gives 0.
     */
    private int getChildPos(int groupPosition, int childPosition) {
        int childpos = 0;
        if (groupPosition >=0 && childPosition >=0) {
                int countBefore = 0;
                // Walks every earlier group on each call; it is only called from the click
                // listeners.
                for(int i=0;i<groupPosition;i++){
                    countBefore+=childList.get(i).size();
                }
            childpos = ( countBefore+childPosition);
        }
        return childpos;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable; taps on cells are handled by the listeners set in
        // getChildView.
        return true;
    }
    /**
     * Caches the header TextView so that recycled headers skip findViewById.
     */
    class GroupViewHolder {
        TextView groupText;
    }

    /**
     * Four parallel view sets, one per cell of a row; set n shows the item at index 4*row+n-1.
     */
    class ChildViewHolder {
        LinearLayout slotLayout1;
        ImageView slotImage1;
        TextView slotChar1;
        TextView slotCode1;

        LinearLayout slotLayout2;
        ImageView slotImage2;
        TextView slotChar2;
        TextView slotCode2;

        LinearLayout slotLayout3;
        ImageView slotImage3;
        TextView slotChar3;
        TextView slotCode3;

        LinearLayout slotLayout4;
        ImageView slotImage4;
        TextView slotChar4;
        TextView slotCode4;
    }
    /**
     * Draws glyph outline items into a square ARGB bitmap one cell wide, scaling coordinates from
     * a 500-unit square, then strokes a border.
     */
    private Bitmap getFontCharBmp(ArrayList<ExerciseCharItem> edtlistTmp) {


        // Side = (list width minus the width_40 dimension) / 4. For example, a width of 1080 px
        // with a 40 px dimension gives 260 px and a scale of 0.52, so point (250, 400) maps to
        // (130, 208).
        int cellWidth = (listView.getWidth() - (int)context.getResources().getDimension(R.dimen.width_40)) / 4;
        float cellWidth_scale = (float) ((float)cellWidth/ 500.0);
        Bitmap bmp = Bitmap.createBitmap(cellWidth, cellWidth, Bitmap.Config.ARGB_8888);
        Canvas drawCanvas = new Canvas(bmp);
        Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With XOR, pixels cancel where contours overlap, so an inner contour cuts a hole in an
        // outer one.
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        drawPaint.setColor(Color.BLACK);
        // Insets the bounds by 1 px on each side so the final border stroke stays inside the
        // bitmap.
        Rect rt = drawCanvas.getClipBounds();
        rt.top += 1;
        rt.left += 1;
        rt.bottom -= 1;
        rt.right -= 1;

        // item types: 1 line, 2 cubic curve, 3 end of contour, 4 end of glyph
        if (edtlistTmp != null && edtlistTmp.size() > 0) {
            // i walks the item list; each pass of the outer loop builds and draws one contour as
            // its own Path.
            int i = 0;
            while (true) {
                Path drawPath = new Path();
                ExerciseCharItem item = edtlistTmp.get(i);
                // The contour's start point, kept so the closing curve can return to it.
                GlyphPoint point0 = item.getPoints()[0];
                if (item.type == 4) {
                    break;
                } else {
                    // Each contour starts at its first item's points[0]. Lines end at points[2];
                    // curves use points[1] and points[2] as control points.
                    drawPath.moveTo(item.getPoints()[0].x * cellWidth_scale, item.getPoints()[0].y  * cellWidth_scale);
                }
                while (true) {
                    if (item.type == 4) {
                        break;
                    }
                   if (item.type == 1) {//lineTo
                        drawPath.lineTo(item.getPoints()[2].x * cellWidth_scale, item.getPoints()[2].y * cellWidth_scale);
                    }
                    if (item.type == 2) {//三次贝塞尔曲线
                        // If the next item ends the contour or the glyph, the curve closes back to
                        // point0, and i steps past both this item and that marker. Otherwise the
                        // curve ends at the next item's points[0]. A curve item therefore has to
                        // be followed by another item.
                        if ((edtlistTmp.get(i + 1).type == 3) || edtlistTmp.get(i + 1).type == 4) {
                            drawPath.cubicTo(item.getPoints()[1].x * cellWidth_scale, item.getPoints()[1].y * cellWidth_scale, item.getPoints()[2].x * cellWidth_scale, item.getPoints()[2].y * cellWidth_scale, point0.x * cellWidth_scale, point0.y * cellWidth_scale);
                            i += 2;
                            break;
                        } else {
                            ExerciseCharItem itemTmp = edtlistTmp.get(i + 1);
                            drawPath.cubicTo(item.getPoints()[1].x * cellWidth_scale, item.getPoints()[1].y * cellWidth_scale, item.getPoints()[2].x * cellWidth_scale, item.getPoints()[2].y * cellWidth_scale, itemTmp.getPoints()[0].x * cellWidth_scale, itemTmp.getPoints()[0].y * cellWidth_scale);
                        }
                    }
                    // End-of-contour marker: step past it and finish this contour.
                    if (item.type == 3) {
                        i += 1;
                        break;
                    }
                    // Move to the next segment of the same contour.
                    i += 1;
                    item = edtlistTmp.get(i);

                }

                // Each contour is drawn as soon as it closes, so XOR applies between contours
                // rather than inside one Path.
                drawCanvas.drawPath(drawPath, drawPaint);
                // Stops when the items run out even if no type 4 marker was seen.
                if (i >= edtlistTmp.size()) {
                    break;
                }
            }
        }
        // The border is stroked with the same XOR paint.
        drawPaint.setStyle(Paint.Style.STROKE);
        drawCanvas.drawRect(rt, drawPaint);

        drawCanvas.save();

        // The caller receives the bitmap and controls its use.
        return bmp;
    }
}
