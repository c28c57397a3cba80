/*
 * Builds each row of a list of authorization beans: an audit-status label and edit control, a
 * brand text, a select icon, a show-more control and a nested GridView of category cells. Which
 * cells a row gets depends on the static LicensedFragment.select2 mode and on the bean's Show,
 * isShow and isclear flags. Taps on the select icon and on the more control flip isclear and
 * isShow on the bean itself. Row positions go back to the owner through three callback interfaces
 * registered by setters: GetCallback for the more control, OCallback for the switch area, and
 * DCallback for events from the grid adapter. Each grid's height is set by setListViewHeight from
 * its measured cells.
 */
package com.zalvania.comewellengineer.authorization.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.authorization.activity.AddAuthInfoActivity;
import com.zalvania.comewellengineer.authorization.adapter.ScopeFragmentGridViewAdapter.dCallback;
import com.zalvania.comewellengineer.authorization.bean.AddAuthParentBean;
import com.zalvania.comewellengineer.authorization.bean.ScopeItemBean;
import com.zalvania.comewellengineer.authorization.fragment.LicensedFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LicensedFragmentAdapter extends BaseAdapter {

	/**
	 * The caller's list, used by reference: getView and the tap handlers write isclear and isShow
	 * straight into its beans, so whoever owns the list sees those changes without any notify
	 * call.
	 */
	private List<AddAuthParentBean> list;
	/**
	 * Cell list for the grid being built. It is one field shared by all rows and is reassigned on
	 * every getView and on every select-icon tap, so it holds the cells of whichever grid was
	 * filled most recently.
	 */
	private List<ScopeItemBean> list2;
	private Context context;
	/**
	 * Listener fields stay null until Calback, SetOCalback and SetDCalback are called. The click
	 * handlers and the grid forwarding call them without a null check, so all three must be set
	 * before rows are tapped.
	 */
	private GetCallback callback;
	private OCallback OCallback;
	private DCallback DCallback;
	/**
	 * Grid adapter created most recently for any row, overwritten on every build. That is why the
	 * more handler asks its own GridView for its adapter instead of reading this field.
	 */
	private ScopeFragmentGridViewAdapter adapter;
	/**
	 * Scratch cell reused while filling list2. In mode 1, the instance made before the category
	 * loops is given a select value but is never added to the list.
	 */
	ScopeItemBean Scopeitem;
	/**
	 * Keeps the given list itself rather than a copy; getCount and getItem read it directly, so it
	 * must not be null.
	 */
	public LicensedFragmentAdapter(Context context, List<AddAuthParentBean> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AddAuthParentBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay with a bean when the list changes.
		return position;
	}
	
	  @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        // A new row is inflated on every call and convertView is ignored, so every listener
	        // and grid is rebuilt from the bean and the current static mode each time the row is
	        // shown.
	        View itemView = View.inflate(context, R.layout.item_scope_fragment, null);
	        GridView mgv = (GridView) itemView.findViewById(R.id.ItemScopeFragment_GridView);
	        ImageView switchImg = (ImageView) itemView.findViewById(R.id.ItemScopeFragment_switch);
	        RelativeLayout switch_RL = (RelativeLayout) itemView.findViewById(R.id.ItemScopeFragment_switch_RL);
	        ImageView selectable = (ImageView) itemView.findViewById(R.id.ItemScopeFragment_selectable);
	        TextView status = (TextView) itemView.findViewById(R.id.ItemScopeFragment_status);
	        TextView type = (TextView) itemView.findViewById(R.id.ItemScopeFragment_type);
	        LinearLayout more = (LinearLayout)  itemView.findViewById(R.id.ItemScopeFramgent_more);
	        ImageView moreimg = (ImageView) itemView.findViewById(R.id.ItemScopeFragment_IvMore);
	        TextView tv_more = (TextView) itemView.findViewById(R.id.tv_more);
	        TextView text = (TextView) itemView.findViewById(R.id.text);
	        TextView item_text = (TextView) itemView.findViewById(R.id.item_text);
	        TextView check = (TextView) itemView.findViewById(R.id.ItemScopeFragment_type_check);
	        LinearLayout Edit = (LinearLayout) itemView.findViewById(R.id.ItemScopeFragment_type_Edit);
	        TextView Edit_img= (TextView) itemView.findViewById(R.id.ItemScopeFragment_type_Edit_img);
	        TextView Edit_text= (TextView) itemView.findViewById(R.id.ItemScopeFragment_type_Edit_text);
	       
	        // The edit control and the status label are shown for every row; auditStatus then sets
	        // the label text, the edit icon and whether the edit control responds.
	        Edit.setVisibility(View.VISIBLE);
	        check.setVisibility(View.VISIBLE);
	        text.setText("授权品牌："); 
	        item_text.setText("授权品类：");
	        // Status "1" removes the edit listener and grays the control. "3" and every other
	        // value, null included, open AddAuthInfoActivity with the row's bean under the extra
	        // key "AddAuthParentBean". The cast to Serializable throws ClassCastException at tap
	        // time if the bean class does not implement it.
	        if ("1".equals(list.get(position).auditStatus)) {	//审核中
	        	check.setText("（正在审核中）");
	        	check.setTextColor(context.getResources().getColor(R.color.ring_color));
	        	Edit.setOnClickListener(null);
	        	 Edit_img.setBackgroundResource(R.drawable.compile);
	        	 Edit_text.setTextColor(context.getResources().getColor(R.color.gray));
	        } else if ("3".equals(list.get(position).auditStatus)){	//审核未通过
	        	 check.setText("（审核未通过）");
		         check.setTextColor(context.getResources().getColor(R.color.ring_color));
	        	Edit.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						context.startActivity(new Intent().setClass(context, AddAuthInfoActivity.class).putExtra("AddAuthParentBean", (Serializable)list.get(position)));
					}
				});
	        	 Edit_img.setBackgroundResource(R.drawable.compile2);
	        	 Edit_text.setTextColor(context.getResources().getColor(R.color.ring_color));
	        }		       
	        else {									//审核已通过
	        	 check.setText("（审核已通过）");
	        	 check.setTextColor(context.getResources().getColor(R.color.gray));
	        	Edit.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						context.startActivity(new Intent().setClass(context, AddAuthInfoActivity.class).putExtra("AddAuthParentBean", (Serializable)list.get(position)));
					}
				});
	        	 Edit_img.setBackgroundResource(R.drawable.compile2);
	        	 Edit_text.setTextColor(context.getResources().getColor(R.color.ring_color));
	        }
	        
	                  
	        // In mode 1 the select icon is shown and the cell list starts empty, so mode 1 grids
	        // hold only category cells. Mode 2 and every other value behave identically: the icon
	        // is hidden and the list starts with one fixed first cell, which the item-click
	        // handler treats as the edit entry.
	        if(LicensedFragment.select2==1){
	        	selectable.setVisibility(View.VISIBLE);
	        	 list2 = new ArrayList<>();
	        	Scopeitem =  new ScopeItemBean();
	        	if(list.get(position).isclear){
	        		Scopeitem.select = true;
	        	}else {
	        		Scopeitem.select = false;
				}	        		       	
	        }else if (LicensedFragment.select2 ==2) {
	        	selectable.setVisibility(View.GONE);
	        	 list2 = new ArrayList<>();
		         Scopeitem =  new ScopeItemBean();                 
		         Scopeitem.title="第一条";
		         list2.add(Scopeitem);
			}else {
				selectable.setVisibility(View.GONE);
				 list2 = new ArrayList<>();
		          Scopeitem =  new ScopeItemBean();                 
		          Scopeitem.title="第一条";
		          list2.add(Scopeitem);
			}
	       // The icon mirrors isclear at build time: selected for true, select_all for false.
	       if(list.get(position).isclear){
	    	   selectable.setBackgroundResource(R.drawable.selected);
	       }else {
	    	   selectable.setBackgroundResource(R.drawable.select_all);
	       }
	       // A tap rebuilds this row's grid with every cell set to the opposite of the current
	       // isclear, swaps the icon on the tapped view, then flips isclear. Example: isclear
	       // false gives the selected icon and cells with select true; isclear then becomes true,
	       // and the next tap reverses both.
	       selectable.setOnClickListener(new OnClickListener() {		
			public void onClick(View v) {	
		        // The rebuilt list starts empty, without the fixed first cell, whatever the mode.
		        list2 = new ArrayList<>();
				if(list.get(position).isclear){
		        	v.setBackgroundResource(R.drawable.select_all);
		        	// Show false: all of at most six categories, and "more" is hidden. Show
		        	// true: a collapsed row reads exactly six categories by index, so it needs at
		        	// least six.
		        	if (!list.get(position).Show ) { //收起状态查看更多	        		
		    	           more.setVisibility(View.GONE);		    	           		    	           		    	           
		   	               // Example with Show false: eight categories give the first five cells,
		   	               // and four categories give all four.
		   	               if(list.get(position).accreditCategoryList.size()<=6){		   	            	  
		   	            	for(int i = 0;i<list.get(position).accreditCategoryList.size();i++){	   	                       	   
		   	   	               Scopeitem =  new ScopeItemBean();                 
		   	                   Scopeitem.title=list.get(position).accreditCategoryList.get(i);	   	                  
		   	             	   Scopeitem.select = false;		   	                     
		   	             	   list2.add(Scopeitem);
		   	            	} 
		   	               }else{
		   	            	for(int i = 0;i<5;i++){	   	                       	   
		   	   	               Scopeitem =  new ScopeItemBean();                 
		   	                   Scopeitem.title=list.get(position).accreditCategoryList.get(i);	   	                  
		   	             	   Scopeitem.select = false;		   	                     
		   	             	   list2.add(Scopeitem);
		   	            	} 
		   	              } 
		    	    			                     
		              } else { //展开状态显示收起
		        		     // With Show true, the icon is forced visible. isShow then chooses
		        		     // between the first six categories with the expand label and icon, or
		        		     // all categories with the collapse label and icon.
		        		     selectable.setVisibility(View.VISIBLE);
		            	     list2 = new ArrayList<>();
		        	         Scopeitem =  new ScopeItemBean();         
		        	         if(!list.get(position).isShow){
		            	       for(int i = 0;i<6;i++){
		       	                  Scopeitem =  new ScopeItemBean();                 
		       	                  Scopeitem.title=list.get(position).accreditCategoryList.get(i);	       	                 
		       	                  Scopeitem.select = false;
		       	                  list2.add(Scopeitem);
		       	                }	
		                 	                                     	
	        		             moreimg.setBackgroundResource(R.drawable.zhankai2);	       
	        		             tv_more.setText("查看更多");
		                     }else {
		                    	for (int i = 0; i < list.get(position).accreditCategoryList.size(); i++) {
				        	       Scopeitem =  new ScopeItemBean();                 
				        	       Scopeitem.title=list.get(position).accreditCategoryList.get(i);		                   
				        	       Scopeitem.select = false;		        	    
				        	       list2.add(Scopeitem);
			            		}		            	    
		            		    moreimg.setBackgroundResource(R.drawable.shouqi2);	       
		          	            tv_more.setText("收起");
						      }			            	           	  		                     
		                  more.setVisibility(View.VISIBLE);
		        	}
		        }else{
		        	// Mirror of the branch above, with select true on every cell.
		        	v.setBackgroundResource(R.drawable.selected);
		        	if (!list.get(position).Show ) { //收起状态查看更多
		        		
		    	           more.setVisibility(View.GONE); 
		    	           		    	           		    	           
		   	               if(list.get(position).accreditCategoryList.size()<=6){		   	            	  
		   	            	for(int i = 0;i<list.get(position).accreditCategoryList.size();i++){	   	                       	   
		   	   	               Scopeitem =  new ScopeItemBean();                 
		   	                   Scopeitem.title=list.get(position).accreditCategoryList.get(i);	   	                  
		   	             	   Scopeitem.select = true;		   	                     
		   	             	   list2.add(Scopeitem);
		   	            	} 
		   	               }else{
		   	            	for(int i = 0;i<5;i++){	   	                       	   
		   	   	               Scopeitem =  new ScopeItemBean();                 
		   	                   Scopeitem.title=list.get(position).accreditCategoryList.get(i);	   	                  
		   	             	   Scopeitem.select = true;		   	                     
		   	             	   list2.add(Scopeitem);
		   	            	} 
		   	              } 
		    	    			                     
		              } else { //展开状态显示收起
		        		    selectable.setVisibility(View.VISIBLE);
		            	    list2 = new ArrayList<>();
		        	        Scopeitem =  new ScopeItemBean();
		        	        if(!list.get(position).isShow){
		            	      for(int i = 0;i<6;i++){
		       	                Scopeitem =  new ScopeItemBean();                 
		       	                Scopeitem.title=list.get(position).accreditCategoryList.get(i);	       	                 
		       	                Scopeitem.select = true;
		       	                list2.add(Scopeitem);
		       	              }	
		                 	                                     	
	        		      moreimg.setBackgroundResource(R.drawable.zhankai2);	       
	        		      tv_more.setText("查看更多");
		                 }else {
		                	 for (int i = 0; i < list.get(position).accreditCategoryList.size(); i++) {
				        	    Scopeitem =  new ScopeItemBean();                 
				        	    Scopeitem.title=list.get(position).accreditCategoryList.get(i);	       	                   
				        	    Scopeitem.select = true;
				        	    list2.add(Scopeitem);
			            	}		            	    
		            		moreimg.setBackgroundResource(R.drawable.shouqi2);	       
		          	        tv_more.setText("收起");
						 }			            	           	  		                     
		                more.setVisibility(View.VISIBLE);
		        	}
		    	}

		       // Each tap makes a new grid adapter for this row's GridView. Its item callback is
		       // forwarded to DCallback together with the outer row position, and the grid is then
		       // resized to the new cell count.
		       adapter = new ScopeFragmentGridViewAdapter(context, list2,"category");  	      
		       adapter.SetdCalback(new dCallback() {								
		    	@Override
				public void callback(int itemposition) {
					DCallback.callback(position,itemposition);
				}
			  });	                
		       mgv.setAdapter(adapter);								
		       setListViewHeight(mgv);
              // isclear flips only after the cells are built. The cells therefore carry the
              // inverse of the old value, which is the new value, and a later getView reads the
              // new value for both the icon and the cells.
              list.get(position).isclear=!list.get(position).isclear;
            }
	       });
    
            // First build when Show is false; the "more" control stays hidden. All of at most six
            // categories are shown, in mode 1 each carrying isclear, in other modes after the
            // placeholder cell.
            if (!list.get(position).Show) {			
	           more.setVisibility(View.GONE);	    	              
	            if (LicensedFragment.select2 == 1) {		           		    	           		    	           		          
	        	    // Example with eight categories and Show false: mode 1 takes indices 0 to 4,
	        	    // giving five cells; other modes take indices 0 to 5 after the fixed first
	        	    // cell, giving seven.
	        	    if (list.get(position).accreditCategoryList.size() <= 6) {
			        	 for (int i = 0; i < list.get(position).accreditCategoryList.size(); i++) {
					         Scopeitem = new ScopeItemBean();
					         Scopeitem.title = list.get(position).accreditCategoryList.get(i);      
                             if(list.get(position).isclear){
                             	Scopeitem.select = true;
                             }else {
                             	Scopeitem.select = false;
							 }			        	           
				        	 list2.add(Scopeitem);
			        	 }
		             } else {
		            	 for (int i = 0; i < 5; i++) {
		            		 Scopeitem = new ScopeItemBean();
		            		 Scopeitem.title = list.get(position).accreditCategoryList.get(i);
		            		 if(list.get(position).isclear){
		                             	Scopeitem.select = true;
		                             }else {
		                             	Scopeitem.select = false;
							 }   
		            		 list2.add(Scopeitem);
		            	 }
		              }
	             } else {
	            	 if (list.get(position).accreditCategoryList.size() <= 6) {
		        	 	for (int i = 0; i < list.get(position).accreditCategoryList.size(); i++) {
		        		  Scopeitem = new ScopeItemBean();
		        		  Scopeitem.title = list.get(position).accreditCategoryList.get(i);
		        		  list2.add(Scopeitem);
		        	 	 }
	            	 } else {
	            		 for (int i = 0; i < 6; i++) {
		            		 Scopeitem = new ScopeItemBean();
		            		 Scopeitem.title = list.get(position).accreditCategoryList.get(i);
		            		 list2.add(Scopeitem);
	            		 }
	            	}
	             }
             }else {
            	// With Show true, the cell list is reset exactly as in the mode setup above,
            	// replacing what that setup produced.
            	if (LicensedFragment.select2 ==1) {
            		selectable.setVisibility(View.VISIBLE);
            		list2 = new ArrayList<>();
            		Scopeitem =  new ScopeItemBean();                 
	                                    
	        	    if(list.get(position).isclear){
	        	       Scopeitem.select = true;
	        	    }else {
	        	       Scopeitem.select = false;
				  } 
	        	  	
				}    else if (LicensedFragment.select2 ==2){
						selectable.setVisibility(View.GONE);
						list2 = new ArrayList<>();
   		                Scopeitem =  new ScopeItemBean();                 
   		                Scopeitem.title="第一条";
   		                list2.add(Scopeitem);
					
				}else {
					selectable.setVisibility(View.GONE);
				    list2 = new ArrayList<>();
				    Scopeitem =  new ScopeItemBean();                 
				    Scopeitem.title="第一条";
				    list2.add(Scopeitem);
				}
    	       
	            	 // When expanded (isShow true), every category is added with select copied
	            	 // from isclear, in every mode, and the control offers collapse.
	            	 if(list.get(position).isShow){
	            	       for(int i = 0;i<list.get(position).accreditCategoryList.size();i++){
	       	                Scopeitem =  new ScopeItemBean();                 
	       	                Scopeitem.title=list.get(position).accreditCategoryList.get(i);
	       	             if(list.get(position).isclear){
		                       Scopeitem.select = true;
		                     }else {
		                        Scopeitem.select = false;
					         } 
	       	               
	       	               list2.add(Scopeitem);
	       	              }	
	                 	                                     	
	        		      moreimg.setBackgroundResource(R.drawable.shouqi2);	       
	        		      tv_more.setText("收起");
	                 }else {
	                	 // When collapsed, mode 1 reads indices 0 to 5 and other modes read 0 to 4
	                	 // after the fixed first cell, so both show six cells. A bean with fewer
	                	 // categories than that throws IndexOutOfBoundsException here.
	                	 if(LicensedFragment.select2 ==1){
	                	      for (int i = 0; i < 6; i++) {
			        	        Scopeitem =  new ScopeItemBean();                 
			        	        Scopeitem.title=list.get(position).accreditCategoryList.get(i);	       	           
			        	        if(list.get(position).isclear){
			        	        	Scopeitem.select = true;
			        	        }else {
			        	        	Scopeitem.select = false;
								} 
			        	        list2.add(Scopeitem);
		            	       }
	                	 } else {
	                		 for (int i = 0; i < 5; i++) {
			        	        Scopeitem =  new ScopeItemBean();                 
			        	        Scopeitem.title=list.get(position).accreditCategoryList.get(i);			        	       
			        	        list2.add(Scopeitem);
		            	       }
	                	 }			            	    
		            	moreimg.setBackgroundResource(R.drawable.zhankai2);	       
		          	    tv_more.setText("查看更多");
					}			            	           	  		                     
		           // With Show true, the more control is visible in both the expanded and the
		           // collapsed state.
		           more.setVisibility(View.VISIBLE);
	      
            }
           
            // In mode 1 cell taps do nothing. In other modes only index 0, the placeholder, opens
            // the edit screen, and not while the row is under review, as with the edit button.
            mgv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
						long id) {
					if(LicensedFragment.select2 == 1){

					}else {
						if(itemPosition==0 && !"1".equals(list.get(position).auditStatus)){
							context.startActivity(new Intent().setClass(context, AddAuthInfoActivity.class).putExtra("AddAuthParentBean", (Serializable)list.get(position)));
						}
					}
				}
            	
            });
            // In mode 1, a long press reveals the shenmegui_img child inside the pressed cell's
            // view only; nothing is recorded in any bean.
            mgv.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int itemPosition, long id) {
					if(LicensedFragment.select2 == 1){
						view.findViewById(R.id.shenmegui_img).setVisibility(View.VISIBLE);
					}
					// Returning false reports the long press as not consumed.
					return false;
				}
            });
       
            // The grid adapter built from this pass's list2. DCallback receives the outer row
            // position plus the cell index reported by the grid adapter.
            adapter = new ScopeFragmentGridViewAdapter(context, list2,"category");
            adapter.SetdCalback(new dCallback() {
				
				@Override
				public void callback(int itemposition) {
					DCallback.callback(position,itemposition);
				}
			});
            mgv.setAdapter(adapter);
            // The height is set after the adapter is attached, because setListViewHeight returns
            // early when the grid has none.
            setListViewHeight(mgv);
                     
		    type.setText(list.get(position).accreditBrand);
            
            // Taps on the switch area only report the row position to OCallback; this adapter
            // changes nothing itself.
            switch_RL.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					OCallback.callback(position);
				}
			});  
           
            more.setOnClickListener(new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                  	// Passes true when the row is currently collapsed, so the tap asks for more,
                  	// and false when it is expanded.
                  	if (!list.get(position).isShow) {
                  		  callback.callback(position,true);		                  	    	    			                     
	                  } else {
	                  		  callback.callback(position,false);
			          }
                    ((ScopeFragmentGridViewAdapter) mgv.getAdapter()).notifyDataSetChanged();
                    // isShow flips after the callback, so the callback sees the old state. The
                    // notify above leaves the grid's cells as they were; which cells appear
                    // follows isShow only when getView builds this row again.
                    list.get(position).isShow = !list.get(position).isShow;		                      	         
                  }
            });
	       
	        return itemView;
	    }
	    
	    /**
	     * Sets a GridView's layout height to the summed height of its rows plus 20. A grid with no
	     * adapter is left untouched.
	     */
	    @SuppressLint("NewApi")
		public void setListViewHeight(GridView listView) {
	    	// 获取listView的adapter
	    	ListAdapter listAdapter = listView.getAdapter();
	    	if (listAdapter == null) {
	    	return;
	    	}
	    	int height = 0;
	    	// 固定列宽，有多少列
	    	int col = 3;
	    	// view.measure(width, height)计算控件的宽高；MeasureSpec.UNSPECIFIED表示控件的宽高无限制
	    	int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	    	int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

	    	// listAdapter.getCount()包含条目的总数
	    	int line = listAdapter.getCount() % col == 0 ? listAdapter.getCount()
	    	/ col : listAdapter.getCount() / col + 1;

	    	// The row count is the cell count divided by three, rounded up: seven cells give 7 / 3
	    	// + 1 = 3 rows, and six give 2. Items 0 to rows-1 are measured unconstrained, one per
	    	// row, and their heights are summed. Zero cells give a height of just 20.
	    	for (int i = 0; i < line; i++) {
	    	View listItem = listAdapter.getView(i, null, listView);
	    	listItem.measure(widthSpec, heightSpec);
	    	// 把view的高加入到总高度中
	    	height += listItem.getMeasuredHeight();
	    	}

	    ViewGroup.LayoutParams params = listView.getLayoutParams();

	    // The 20 is added as raw pixels, with no conversion from dp.
	    params.height = height + (20);
	    listView.setLayoutParams(params);
	    }
	    
	    /**
	     * Reports a tap on the more control with the row position and whether the tap asks to
	     * expand.
	     */
	    public interface GetCallback {
	        void callback(int position,boolean IsMore);
	    }
	    
	    /**
	     * Registers the more-control listener, replacing any earlier one.
	     */
	    public void Calback(GetCallback callback) {
	        this.callback = callback;
	    }
	    
	    /**
	     * Reports a tap on a row's switch area with the row position.
	     */
	    public interface  OCallback{
	    	void callback(int position);
	    }
	    
	    /**
	     * Only one listener of each kind is held; a second call replaces the first.
	     */
	    public void SetOCalback(OCallback oCallback) {
	    	this.OCallback = oCallback;
	    }
	    
	    /**
	     * Forwards a grid-cell event as the outer row position plus the index within that row's
	     * grid.
	     */
	    public interface  DCallback{
	    	void callback(int position,int itemposition);
	    }
	    
	    public void SetDCalback(DCallback dCallback) {
	    	this.DCallback = dCallback;
	    }

}
