/*
 * Shows a draggable list of either templates or background pictures read from a JSON sort file
 * under the user's root path, and saves each drag-and-drop reorder back into that file.
 * onCreateView inflates the DragSortListView and attaches a DragSortController for touches.
 * onActivityCreated then wires the drop and remove listeners, reads the headers, footers and
 * templateMode arguments, and builds the adapter from getData. The rows in data and the list in
 * the file are reordered with the same indices, so row positions must match the file's order.
 * templateMode picks both the file and the label unit and must be final before initAdapter runs.
 */
package com.prinerex.view.dragsortlistview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.prinerex.R;
import com.prinerex.bean.BgpicInfo;
import com.prinerex.bean.WelveNexList;
import com.prinerex.bean.TemplateInfo;
import com.prinerex.bean.TemplateLibList;
import com.prinerex.common.model.UserConfig;
import com.google.gson.Gson;
import com.garletix.qsbase.common.utils.QsHelper;

import app.widget.dragsort.controller.DragSortController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每条的更换图/模板的缩略图URL
 * 每条的图/模板的中文名称
 * 每条的图/模板的英文名称
 * 每条的其他信息，总字数,大小   (例如：1000字 . 250K    )
 * 每条的图/模板的对应后台的ID
 */
public class DSLVFragment extends ListFragment {

	/**
	 * Reassigned in onActivityCreated from getListView, which resolves to this same inflated view
	 * because the root view is itself the list.
	 */
	public DragSortListView listView;
	public MyAdapter adapter;
	/**
	 * Rows built by getData, each a map with title, title_eng, img, id, count and size keys;
	 * getCount, getView and drop all read this shared list.
	 */
	public List<Map<String, Object>> data;
	public DragSortController touchController;
	
	/**
	 * Both paths are built once, when the fragment object is constructed, from the root path
	 * UserConfig reports at that moment.
	 */
	public String templateSortPath = UserConfig.getInstance().getRootPath()+"/templates/mytemplatesortinfo";
	public String bgpicSortPath = UserConfig.getInstance().getRootPath()+"/bgs/mybgpicsortinfo";
	
	public DragSortListView.DropListener dropListener =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    // A row dropped where it started needs no reorder or file rewrite, so that
                    // case is skipped.
                    if (from != to) {
                    	adapter.drop(from, to);
                    }
                }
            };

	public DragSortListView.RemoveListener removeListener =
            new DragSortListView.RemoveListener() {
                @Override
                public void remove(int which) {
                }
            };

	public int dragStartMode = 0;
	public boolean removeMode = false;
	public int sortMode = ListView.CHOICE_MODE_SINGLE;
	public boolean removeEnabled = true;
	public boolean dragEnabled = true;
	
	/**是模板界面？还是背景图界面？**/
	public boolean templateMode = true;

	public int getLayoutId() {
        return R.layout.dslv_fragment_main;
    }
	
	
	/**
	 * Drag starts from the row's drag_handle view and click-removal uses its click_remove view;
	 * the other settings come from the fields above, so those fields must be changed before
	 * onCreateView runs.
	 */
	public DragSortController createController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setClickRemoveId(R.id.click_remove);
        controller.setRemoveMode(removeMode);
        controller.setRemoveEnabled(removeEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setSortEnabled(sortMode);

        return controller;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        listView = (DragSortListView) inflater.inflate(getLayoutId(), container, false);

        touchController = createController(listView);
        // One controller serves as both the floating-view manager and the touch listener, so it
        // both draws the dragged row and turns touches into drags.
        listView.setFloatViewManager(touchController);
        listView.setOnTouchListener(touchController);
        listView.setDragEnabled(dragEnabled);

        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (DragSortListView) getListView();
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
        
        Bundle bundle = getArguments();
        int headers = 0;
        int footers = 0;
        // Without arguments the fragment keeps zero headers and footers and the current
        // templateMode value, which is true by default.
        if (bundle != null) {
            headers = bundle.getInt("headers", 0);
            footers = bundle.getInt("footers", 0);
            templateMode = bundle.getBoolean("templateMode", templateMode);
        }
        for (int i = 0; i < headers; i++) {
            addHeader(getActivity(), listView);
        }
        for (int i = 0; i < footers; i++) {
            addFooter(getActivity(), listView);
        }
        // Runs last because getData and the adapter read templateMode, which is only settled once
        // the arguments are applied.
        initAdapter();
    }

    public static void addHeader(Activity activity, DragSortListView listView) {
    }

    public static void addFooter(Activity activity, DragSortListView listView) {
    }
 
    public void initAdapter() {
		data = getData();
		//模板界面：对应的模板信息排序文件 templates/mytemplatesortinfo
		//背景图界面：对应的背景图信息排序文件 bgs/mybgpicsortinfo
	    adapter = new MyAdapter(getActivity());
        setListAdapter(adapter);
	}
	 /**
     * 从本地加载数据
     */
    public final List<Map<String,Object>> getData(){
    	
        List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
        if(templateMode){
        	
        	File templateSortPathFile=new File(templateSortPath);
        	// A missing path or a directory yields an empty list. Any read or parse exception is
        	// printed, and the method returns whatever rows were added before it, which is none
        	// when parsing fails.
        	if(templateSortPathFile.exists()&&templateSortPathFile.isFile()){
        		try {
					FileInputStream fis = new FileInputStream(templateSortPath);
					// Reads the whole file into one buffer sized by available() and decodes it as
					// UTF-8 before Gson parses it.
					byte[] mybt = new byte[fis.available()];
					fis.read(mybt);
					String jsonStr = new String(mybt, "UTF-8");
					fis.close();
					Gson gson = new Gson();
					TemplateLibList templateLibList = gson.fromJson(jsonStr, TemplateLibList.class);
					List<TemplateInfo> templateInfoList = templateLibList.getTemplates();
					for (TemplateInfo templateInfo : templateInfoList) {
						 Map<String, Object> map = new HashMap<String, Object>();
						 map.put("title", templateInfo.getTemplate_ch_name());
						 map.put("title_eng", templateInfo.getTemplate_name());
						 map.put("img", templateInfo.getTemplate_url());
						 map.put("id", templateInfo.getTemplate_id());
						 // count is stored as a String, while size keeps whatever type its getter
						 // returns; getView only concatenates both into the label.
						 map.put("count", String.valueOf(templateInfo.getTemplate_count()));
						 map.put("size", templateInfo.getTemplate_size());
			             list.add(map);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        }else{
        	
        	File bgpicSortPathFile=new File(bgpicSortPath);
        	if(bgpicSortPathFile.exists()&&bgpicSortPathFile.isFile()){
        		 try {
 					FileInputStream fis = new FileInputStream(bgpicSortPath);
 					byte[] mybt = new byte[fis.available()];
 					fis.read(mybt);
 					String jsonStr = new String(mybt, "UTF-8");
 					fis.close();
 					Gson gson = new Gson();
 					WelveNexList welveNexList = gson.fromJson(jsonStr, WelveNexList.class);
 					// Background entries come from the standard list and use the same map keys as
 					// templates, so the adapter treats both kinds alike.
 					List<BgpicInfo> bgpicInfoList = welveNexList.getStandard();
 					for (BgpicInfo bgpicInfo : bgpicInfoList) {
 						 Map<String, Object> map = new HashMap<String, Object>();
 						 map.put("title", bgpicInfo.getStand_ch_name());
 						 map.put("title_eng", bgpicInfo.getStand_name());
 						 map.put("img", bgpicInfo.getStand_url());
 						 map.put("id", bgpicInfo.getStand_id());
 						 map.put("count", String.valueOf(bgpicInfo.getImg_count()));
 						 map.put("size", bgpicInfo.getStand_size());
 			             list.add(map);
 					}
 				} catch (Exception e) {
 					e.printStackTrace();
 				}
        	}
        }
        return list;
    }
    
	/**
	 * Caches a row's views in the row's tag so that recycled rows skip the findViewById lookups.
	 */
	public final class ViewHolder {
        public TextView title;
        public ImageView coverImg;
    }

    public class MyAdapter extends BaseAdapter {
 
        private LayoutInflater mInflater;
 
 
        public MyAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
 
        @Override
        public int getCount() {
            return data.size();
        }
 
        @Override
        public Object getItem(int arg0) {
            return null;
        }
 
        @Override
        public long getItemId(int arg0) {
            return 0;
        }
 
        /**
         * Moves the row in data first, then repeats the same move on the list in the sort file and
         * rewrites the file. Example: with rows [A, B, C], drop(0, 2) takes A, leaves [B, C], then
         * inserts at index 2 to give [B, C, A]; to is read as an index in the list after removal.
         */
        public void drop(int from, int to){
        	 Map<String,Object> temp = data.get(from);
        	 data.remove(from);
        	 data.add(to,temp);
        	 // The list is redrawn before the file is touched, so if the read or write then fails,
        	 // the screen shows the new order while the file keeps the old one.
        	 adapter.notifyDataSetChanged();
        	 if(templateMode){
        		 //模板排序
        		 try {
     					FileInputStream fis = new FileInputStream(templateSortPath);
     					byte[] mybt = new byte[fis.available()];
     					fis.read(mybt);
     					String jsonStr = new String(mybt, "UTF-8");
     					fis.close();
     					Gson gson = new Gson();
     					TemplateLibList templateLibList = gson.fromJson(jsonStr, TemplateLibList.class);
     					TemplateInfo templateInfo = templateLibList.getTemplates().get(from);
     					templateLibList.getTemplates().remove(from);
     					templateLibList.getTemplates().add(to, templateInfo);
     					
     					String packageStr=gson.toJson(templateLibList);
     					// Opening with append set to false truncates the file, so the new JSON
     					// replaces the old contents entirely.
     					FileOutputStream fos = new FileOutputStream(templateSortPath, false);
     	        		byte[] mybt2 = packageStr.getBytes();
     	        		fos.write(mybt2);
     	        		fos.close();
     				} catch (Exception e) {
     					e.printStackTrace();
     				}
        	 }else{
        		//背景图排序
        		 try {
     					FileInputStream fis = new FileInputStream(bgpicSortPath);
     					byte[] mybt = new byte[fis.available()];
     					fis.read(mybt);
     					String jsonStr = new String(mybt, "UTF-8");
     					fis.close();
     					Gson gson = new Gson();
     					WelveNexList welveNexList = gson.fromJson(jsonStr, WelveNexList.class);
     					BgpicInfo bgpicInfo = welveNexList.getStandard().get(from);
     					welveNexList.getStandard().remove(from);
     					welveNexList.getStandard().add(to, bgpicInfo);
     					
     					String packageStr=gson.toJson(welveNexList);
     					FileOutputStream fos = new FileOutputStream(bgpicSortPath, false);
     	        		byte[] mybt2 = packageStr.getBytes();
     	        		fos.write(mybt2);
     	        		fos.close();
     				} catch (Exception e) {
     					e.printStackTrace();
     				}
        	 }
        }
        
        
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;  
            // A null convertView means there is no row to recycle, so a new one is inflated and
            // its holder stored as the tag; otherwise the holder is taken from the tag.
            if (convertView == null) {
            	  holder = new ViewHolder(); 
            	  convertView = mInflater.inflate(R.layout.list_item_handle_left, null);
            	  holder.coverImg = (ImageView)convertView.findViewById(R.id.coverimg);
                  holder.title = (TextView)convertView.findViewById(R.id.title);
                  convertView.setTag(holder);
            } else {  
           	 holder = (ViewHolder) convertView.getTag();  
            }  
            String url = (String) data.get(position).get("img");
            QsHelper.getImageHelper().load(url).into(holder.coverImg);
            // The label joins title, count and size, so title "Ink", count "12" and size 250 show
            // as "Ink (12枚 · 250K)". The background branch uses M in place of K.
            if(templateMode){
                holder.title.setText(data.get(position).get("title")+" ("+data.get(position).get("count")+"枚 · "+data.get(position).get("size")+"K)");
            }else{
            	holder.title.setText(data.get(position).get("title")+" ("+data.get(position).get("count")+"枚 · "+data.get(position).get("size")+"M)");
            }
            return convertView;
        }
 
    }
    
}
