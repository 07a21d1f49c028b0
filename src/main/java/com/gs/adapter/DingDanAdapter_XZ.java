/*
 * Binds a list of order maps into rows of an order list. Each row inflates dingdan_item_xz and
 * fills the header from the order's N_DINGDANID, D_SCSJ and N_DDZTID values. It then builds a
 * goods row in code for each map in the order's "sp" list and appends them under layout_lll. The
 * status code picks the box image, the status text and the label and visibility of the tv_shanchu
 * action. Coupon and points fields pick the discount line and how each item price reads. Clicks on
 * tv_shanchu and on goods rows go to the Context, so it must implement View.OnClickListener, while
 * each goods row's comment button starts ShangPinPingLunActivity itself.
 */
package com.gs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.gs.util.ImgUtil;
import com.gs.util.StrUtils;
import com.belratix.activity.R;
import com.belratix.activity.ShangPinPingLunActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DingDanAdapter_XZ  extends BaseAdapter {

   private RequestQueue requestQueue;
   /**
    * One map per order, read by every getView call and again when a comment button is clicked, so
    * replacing it through setDataList changes what later clicks read.
    */
   List<Map<String, Object>> listMap;
   private LayoutInflater inflater; 
   private Bitmap defaultBmp ;
   Context context;
   String mmlx="";
   /**
    * Both constructors set inflater and the fallback bitmap, and getView uses both.
    */
   public DingDanAdapter_XZ(Context context,String mmlx) {  
       this.context = context;
       this.inflater = LayoutInflater.from(context);
       this.mmlx=mmlx;
       // 默认图片
       BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.nopic);
       defaultBmp = drawable.getBitmap();
     }  
   
   public DingDanAdapter_XZ(Context context,String mmlx,List<Map<String, Object>> listMap) {  
       this.context = context;
       this.listMap=listMap;
       this.mmlx=mmlx;
       this.inflater = LayoutInflater.from(context);
       BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.nopic);
       defaultBmp = drawable.getBitmap();
   }  

   /**
    * 若list集合动态的添加了数据需要实时就显示出来
    * 需要通过如下的方法实现
    */
   public void setDataList(List<Map<String, Object>> listMap){
           this.listMap = listMap;
           notifyDataSetChanged();
   }
   
   /**
    * A null list and an empty list both give 0, so no row is requested in either case.
    */
   public int getCount() { 
       return listMap!=null&&listMap.size()!=0 ? listMap.size() : 0; 
   }

   public Object getItem(int position) {
       return listMap.get(position);
   }

   public long getItemId(int position) {
       return position;
   }

   /**
    * Builds one order row in a fixed order: header fields, then the discount line, then a goods
    * block built in code, then the count and total lines. position is final because the
    * comment-button listeners read it when clicked.
    */
   public View getView(final int position, View convertView, ViewGroup parent) {
           ViewHolder holder = null; 
           
               // 每次都重新加载布局，因为商品视图会被追加到 layout_lll 中
               if (true) {
               holder = new ViewHolder();
               convertView = inflater.inflate(R.layout.dingdan_item_xz, null);
               
               holder.im_diandantupian = (ImageView) convertView.findViewById(R.id.im_diandantupian);
               holder.tv_dingdanhao = (TextView) convertView.findViewById(R.id.tv_dingdanhao);
               holder.tv_riqi = (TextView) convertView.findViewById(R.id.tv_riqi);
               holder.tv_zhuantai = (TextView) convertView.findViewById(R.id.tv_zhuantai);
               holder.tv_mingcheng = (TextView) convertView.findViewById(R.id.tv_mingcheng);
               holder.tv_zonghuojian = (TextView) convertView.findViewById(R.id.tv_zonghuojian);
               holder.tv_zongjiage = (TextView) convertView.findViewById(R.id.tv_zongjiage);
               holder.layout_rel = (LinearLayout) convertView.findViewById(R.id.layout_rel);
               holder.layout_lll = (LinearLayout) convertView.findViewById(R.id.layout_lll);
               holder.tv_shanchu = (TextView) convertView.findViewById(R.id.tv_shanchu);
               // The cast fails with ClassCastException unless the Context implements
               // View.OnClickListener; the position tag set below tells that listener which order
               // was clicked.
               holder.tv_shanchu.setOnClickListener((View.OnClickListener) context);
               
               holder.tv_mianduoshao  = (TextView) convertView.findViewById(R.id.tv_mianduoshao);
               holder.rel_kuaiduoqi= (RelativeLayout) convertView.findViewById(R.id.rel_kuaiduoqi);
               convertView.setTag(holder);
           } else {
               holder = (ViewHolder) convertView.getTag();
           }
               holder.tv_shanchu.setTag(position);
          String dingdanzt=null;
      
          // Orders without N_DINGDANID skip the whole header block, so date, status and action
          // keep the layout's defaults, and dingdanzt stays null, which hides every comment button
          // below.
          if(listMap.get(position).containsKey("N_DINGDANID"))
          {
           // 0 is the value of View.VISIBLE.
           holder.layout_rel.setVisibility(0);
           holder.tv_dingdanhao.setText(listMap.get(position).get("N_DINGDANID").toString());
           
           String shijian = listMap.get(position).get("D_SCSJ").toString();
           // Only the part before the first space becomes the date; with no space, s has a single
           // element and the date text is left empty.
           String s[] = shijian.split(" ");
            String date = "";
            String time = "";
            if (s.length >= 2) {
                date = s[0];
                time = s[1];
            }
              holder.tv_riqi.setText(date);
              dingdanzt=listMap.get(position).get("N_DDZTID").toString();
              
             // Status 1 or 4 hides the action, while 9 and 8 set their own image and text; any
             // other code leaves the layout's defaults, and the checks below can still override
             // this visibility.
             if (dingdanzt!=null&&dingdanzt.equals("1")||dingdanzt!=null&&dingdanzt.equals("4")) 
             {
                 holder.im_diandantupian.setBackgroundResource(R.drawable.hezikai);
                 holder.tv_zhuantai.setText("待处理");
                 holder.tv_shanchu.setVisibility(View.INVISIBLE);
             }
             else if (dingdanzt!=null&&dingdanzt.equals("9")) 
             {
                 holder.im_diandantupian.setBackgroundResource(R.drawable.hezibankai);
                 holder.tv_zhuantai.setText("待收货");
                 holder.tv_shanchu.setVisibility(View.INVISIBLE);
             }
             else if (dingdanzt!=null&&dingdanzt.equals("8")) 
             {
               holder.im_diandantupian.setBackgroundResource(R.drawable.heziguan);
               holder.tv_zhuantai.setText("已完成");
               holder.tv_shanchu.setVisibility(View.VISIBLE);
             }
             String N_ZFFSID=listMap.get(position).get("N_ZFFSID").toString();
             // Status 1, or an N_ZFFSID equal to the text compared here, shows the cancel label
             // and overrides the hiding above; e.g. status 4 with that payment text becomes
             // visible, while status 4 otherwise stays hidden.
             if(dingdanzt.equals("1")||N_ZFFSID.equals("货到付款"))
             {
              holder.tv_shanchu.setVisibility(View.VISIBLE);
              holder.tv_shanchu.setText("取消订单");
             }
             // Runs after the cancel check, so for status 9 or 8 this label replaces the cancel
             // label even when the payment text matched.
             if(dingdanzt.equals("9"))
             {
               holder.tv_shanchu.setText("确认收货");				
               holder.tv_shanchu.setVisibility(View.VISIBLE);	
             }
             else if(dingdanzt.equals("8"))
             {
               holder.tv_shanchu.setText("删除订单");	
               holder.tv_shanchu.setVisibility(View.VISIBLE);	
             }
          }
          
          String N_SYJF=null,N_YHQName=null;
          // N_SYJF is read only when N_YHQName is present, so orders without that key keep both
          // null and every goods price below shows only the formatted price.
          if(listMap.get(position).containsKey("N_YHQName"))
          {
             N_YHQName=listMap.get(position).get("N_YHQName").toString();
             N_SYJF=listMap.get(position).get("N_SYJF").toString();
             // A coupon name takes precedence over points, and the strings "null" and "" count as
             // absent; rel_kuaiduoqi is only ever made visible here, so when neither applies it
             // keeps the layout's default visibility.
             if(N_YHQName!=null&&!N_YHQName.equals("")&&!N_YHQName.equals("null"))
             {
                 holder.rel_kuaiduoqi.setVisibility(View.VISIBLE);
                 holder.tv_mianduoshao.setText(N_YHQName);
             }
             else if(N_SYJF!=null&&!N_SYJF.equals("")&&!N_SYJF.equals("null"))
             {
                 holder.rel_kuaiduoqi.setVisibility(View.VISIBLE);
                 holder.tv_mianduoshao.setText("使用"+N_SYJF+"积分");
             }
          }
          String N_SJFK=null;
          if(listMap.get(position).containsKey("N_SJFK"))
          {
           N_SJFK=listMap.get(position).get("N_SJFK").toString();
          }
          
          // 商品列表
          LinearLayout.LayoutParams layoutView = new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.WRAP_CONTENT,
                  LinearLayout.LayoutParams.WRAP_CONTENT);
          // 设置图片与属性文本间隔
          float scale = context.getResources().getDisplayMetrics().density; 
          // Converts 10 dp to pixels, so at density 2.0 the right margin is 20 px. This one
          // layoutView object is shared by every text view and comment button built below.
          layoutView.setMargins(0, 0, (int)(10.0f * scale), 0); 
          // 父级的ll
          LinearLayout sp_ll = new LinearLayout(context);
          LinearLayout.LayoutParams layout_view = new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT,
                  LinearLayout.LayoutParams.WRAP_CONTENT);
          sp_ll.setLayoutParams(layout_view);
          sp_ll.setOrientation(LinearLayout.VERTICAL);
          sp_ll.setBackgroundColor(Color.WHITE);
          double sum = 0.0;
          // Sum of N_SHUL over all goods of the order, later shown in tv_zonghuojian.
          int zongshul=0;
          
          // A missing, null, "null" or empty sp entry builds no goods rows, and the empty sp_ll is
          // still added below.
          if (!listMap.get(position).containsKey("sp")	|| listMap.get(position).get("sp") == null
                  || listMap.get(position).get("sp").equals("null")
                  || listMap.get(position).get("sp").equals("")) {
          } else {
              List sp_li = (List) listMap.get(position).get("sp");
              // Declared outside the loop, and set to 0.0 for an item whose N_CAIJIA or N_SPJG
              // check fails.
              double n_spjg=0.0;
              for (int i = 0; i < sp_li.size(); i++) {
                  // 商品布局
                  LinearLayout sp_zong = new LinearLayout(context);
                  sp_zong.setLayoutParams(new LinearLayout.LayoutParams(
                          LinearLayout.LayoutParams.MATCH_PARENT,
                          LinearLayout.LayoutParams.WRAP_CONTENT));
                  sp_zong.setOrientation(LinearLayout.HORIZONTAL);
                  sp_zong.setPadding(0, 10, 0, 10);
                  sp_zong.setBackgroundColor(Color.WHITE);
                  // Every goods row gets the id DingDan's listener handles. It tells them apart by the order
                  // position and item index tags.
                  sp_zong.setId(R.id.tv_dd_sanbaoCxsp);
                  sp_zong.setTag(R.id.dingdan_xq, position);
                  sp_zong.setTag(R.id.dingdan_spi, i);
                  sp_zong.setOnClickListener((View.OnClickListener) context);
                 // Each element of sp must be a HashMap whose imgPath, V_CAIMING, N_SHUL,
                 // N_CAIJIA, N_SPJG and N_SPID entries are present, since toString is called on
                 // each of them.
                 HashMap<String, Object> spItem=(HashMap<String, Object>) sp_li.get(i);
                  // 添加ImageView
                  ImageView image = new ImageView(context);
                  // Loaded images get 200 x 200 pixels; the placeholder branch below replaces this
                  // with 150 x 150.
                  image.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
                  // 取 "###" 之前的第一个图片路径
                  String path = spItem.get("imgPath").toString();
                  String imgPath = null;
                  if (path != null && !path.equals("") && !path.equals("null"))
                  {
                      // imgPath may hold several paths joined by "###"; e.g. "a.jpg###b.jpg" keeps
                      // "a.jpg", and a path without the separator is used whole.
                      int sep = path.indexOf("###");
                      imgPath = sep >= 0 ? path.substring(0, sep) : path;
                  }
                  if (imgPath == null || imgPath.equals("null") || imgPath.equals("")) 
                  {
                      image.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
                      image.setScaleType(ImageView.ScaleType.FIT_CENTER); 
                      image.setImageBitmap(defaultBmp);
                  } 
                  else
                  {
                      ImgUtil.img(imgPath, image);
                  }   
                  // 第二个商品布局
                  LinearLayout sp_right = new LinearLayout(context);
                  sp_right.setLayoutParams(new LinearLayout.LayoutParams(
                          LinearLayout.LayoutParams.MATCH_PARENT,
                          LinearLayout.LayoutParams.WRAP_CONTENT));
                  sp_right.setOrientation(LinearLayout.VERTICAL);
                  TextView tv_text = new TextView(context);
                  tv_text.setLayoutParams(layoutView);
                  tv_text.setText(spItem.get("V_CAIMING").toString());
                  // N_SHUL must be an integer string; parseInt throws NumberFormatException
                  // otherwise, for example on "2.0".
                  int n_shul=Integer.parseInt(spItem.get("N_SHUL").toString());
                  TextView tv_shuliang = new TextView(context);
                  tv_shuliang.setLayoutParams(layoutView);
                  tv_shuliang.setText("数量："+n_shul);
                 
                  LinearLayout jf_pl=new LinearLayout(context);
                  jf_pl.setLayoutParams(new LinearLayout.LayoutParams(
                          LinearLayout.LayoutParams.MATCH_PARENT,
                          LinearLayout.LayoutParams.WRAP_CONTENT));
                  jf_pl.setOrientation(LinearLayout.HORIZONTAL);
                  jf_pl.setGravity(Gravity.RIGHT);
                  // The price counts only when both N_CAIJIA and N_SPJG pass StrUtils.isNotNull;
                  // otherwise the item is shown and added to sum at 0.00.
                  if(StrUtils.isNotNull(spItem.get("N_CAIJIA").toString())
                          &&StrUtils.isNotNull(spItem.get("N_SPJG").toString()))
                  {
                      n_spjg=Double.parseDouble(spItem.get("N_SPJG").toString());
                  }
                  else
                  {
                      n_spjg=0.0;
                  }
                  TextView tv_jifen = new TextView(context);
                  tv_jifen.setLayoutParams(layoutView);
                  
                  String N_spJG=spItem.get("N_SPJG").toString();
                  // Two-decimal form of the checked price, e.g. 3.5 gives "3.50"; N_spJG above is
                  // the raw text and is used only in the points case.
                  String N_SPJG=String.format("%.2f", n_spjg);
                  // Points other than "0" show as the points text plus the raw price, e.g. N_SYJF
                  // "100" and N_SPJG "3.5" read "100积分+¥3.5"; every other case, with or without a
                  // coupon, shows the formatted price.
                  if((N_SYJF!=null&&!N_SYJF.equals("")&&!N_SYJF.equals("null"))
                          ||(N_YHQName!=null&&!N_YHQName.equals("")&&!N_YHQName.equals("null")))
                  {
                   if(N_SYJF!=null&&!N_SYJF.equals("")&&!N_SYJF.equals("null")&&!N_SYJF.equals("0"))
                   {
                   String tmp=N_SYJF+"积分+"+"¥"+N_spJG;
                     tv_jifen.setText(tmp);
                   }
                   else if(N_YHQName!=null&&!N_YHQName.equals("")&&!N_YHQName.equals("null"))
                   {
                    tv_jifen.setText("¥"+N_SPJG);
                   }
                   else
                   {
                    tv_jifen.setText("¥"+N_SPJG);
                   }
                  }
                  else
                  {
                   tv_jifen.setText("¥"+N_SPJG);
                  }
                  // Copied into final locals so the click listener can capture them; DEPT_ID_SJ is
                  // instead looked up from listMap at click time.
                  final String spid=spItem.get("N_SPID").toString();
                  final String caiming=spItem.get("V_CAIMING").toString();
                  TextView btn=new TextView(context);
                  btn.setLayoutParams(layoutView);
                  btn.setText("评论商品");
                  btn.setBackgroundResource(R.drawable.delect_dingdan);
                  // The button's id is the goods index within this order, so the same ids repeat
                  // across orders.
                  btn.setId(i);
                  btn.setPadding(10, 10, 10, 10);
                  btn.setOnClickListener(new View.OnClickListener() {
            			@Override
            			public void onClick(View v) {
            				Intent inten=new Intent(context,ShangPinPingLunActivity.class);
            				inten.putExtra("shangpinid",spid);//商品的id
            				inten.putExtra("shangname", caiming);//商品名称
            				inten.putExtra("shangjiadept_id",listMap.get(position).get("DEPT_ID_SJ").toString());//商家id
            				context.startActivity(inten);
            			}
                  });
                  // The comment button stays only for status 8; any other status, including an
                  // order without one, removes it with GONE.
                  if(dingdanzt!=null&&"8".equals(dingdanzt)){}else{
                	  btn.setVisibility(View.GONE);
                  }
                  
                  jf_pl.addView(tv_jifen);
                  jf_pl.addView(btn);
                  sp_right.addView(tv_text);
                  sp_right.addView(tv_shuliang);
                  sp_right.addView(jf_pl);
                  // e.g. quantities 2 and 1 at prices 3.5 and 4 give sum 11.0 and zongshul 3.
                  sum=sum+(n_shul*n_spjg);
                  zongshul=zongshul+n_shul;
                 String zong= String.valueOf(sum);
                  sp_zong.addView(image);
                  sp_zong.addView(sp_right);
                  sp_ll.addView(sp_zong);
              }
          }
          holder.layout_lll.addView(sp_ll);
          // 设置总共货件
          if(listMap.get(position).containsKey("N_SJYF"))
          {
           // Without N_SJYF the count line keeps the layout's text and zongshul is not shown.
           String N_SJYF=listMap.get(position).get("N_SJYF").toString();
           // Only the exact text "0" drops the freight part; any other value, even "0.0", is
           // printed as given.
           if(!N_SJYF.equals("0"))
           {
            holder.tv_zonghuojian.setText("货件：" + zongshul+"  运费:"+N_SJYF+ " 共："); 
           }
           else
           {
            holder.tv_zonghuojian.setText("货件：" + zongshul + " 共："); 
           }
          }
       

           if(listMap.get(position).containsKey("N_SJFK"))
           {
            // A present N_SJFK must parse as a double, e.g. "12.5" shows ¥12.50, while an empty or
            // "null" value shows ¥0.0; without the key the total keeps the layout's text.
            if(N_SJFK!=null&&!N_SJFK.equals("")&&!N_SJFK.equals("null"))
            {
             String n_Sjfk=String.format("%.2f", Double.parseDouble(N_SJFK));
             holder.tv_zongjiage.setText("¥" + n_Sjfk); 
            }
            else
            {
             holder.tv_zongjiage.setText("¥"+"0.0"); 
            }
           }
          
       return convertView;
   }

   /**
    * Holds the views found in one inflated row so getView can fill them; getView reads and writes
    * the fields directly rather than through these accessors.
    */
   class ViewHolder{

       public TextView getTv_shanchu() {
           return tv_shanchu;
       }


       public void setTv_shanchu(TextView tv_shanchu) {
           this.tv_shanchu = tv_shanchu;
       }

       TextView tv_shanchu;
       
       ImageView im_diandantupian;
       public ImageView getIm_diandantupian() {
           return im_diandantupian;
       }


       public void setIm_diandantupian(ImageView im_diandantupian) {
           this.im_diandantupian = im_diandantupian;
       }


       public TextView getTv_dingdanhao() {
           return tv_dingdanhao;
       }


       public void setTv_dingdanhao(TextView tv_dingdanhao) {
           this.tv_dingdanhao = tv_dingdanhao;
       }


       public TextView getTv_riqi() {
           return tv_riqi;
       }


       public void setTv_riqi(TextView tv_riqi) {
           this.tv_riqi = tv_riqi;
       }


       public TextView getTv_zhuantai() {
           return tv_zhuantai;
       }


       public void setTv_zhuantai(TextView tv_zhuantai) {
           this.tv_zhuantai = tv_zhuantai;
       }


       public ImageView getIm_shangpingtupian() {
           return im_shangpingtupian;
       }


       public void setIm_shangpingtupian(ImageView im_shangpingtupian) {
           this.im_shangpingtupian = im_shangpingtupian;
       }


       public TextView getTv_mingcheng() {
           return tv_mingcheng;
       }


       public void setTv_mingcheng(TextView tv_mingcheng) {
           this.tv_mingcheng = tv_mingcheng;
       }


       public TextView getTv_shuliang() {
           return tv_shuliang;
       }


       public void setTv_shuliang(TextView tv_shuliang) {
           this.tv_shuliang = tv_shuliang;
       }


       public TextView getTv_zonghuojian() {
           return tv_zonghuojian;
       }


       public void setTv_zonghuojian(TextView tv_zonghuojian) {
           this.tv_zonghuojian = tv_zonghuojian;
       }


       public TextView getTv_zongjiage() {
           return tv_zongjiage;
       }


       public void setTv_zongjiage(TextView tv_zongjiage) {
           this.tv_zongjiage = tv_zongjiage;
       }


       TextView tv_dingdanhao,tv_mingcheng,tv_zongjiage,tv_riqi,tv_zhuantai,tv_shuliang,tv_zonghuojian;
       ImageView im_shangpingtupian;
       TextView tv_jiage;
       LinearLayout layout_rel,layout_lll;
       RelativeLayout rel_kuaiduoqi;
       TextView  tv_mianduoshao ;
       
       public TextView getTv_jiage() {
           return tv_jiage;
       }


       public void setTv_jiage(TextView tv_jiage) {
           this.tv_jiage = tv_jiage;
       }


       public LinearLayout getLayout_rel() {
           return layout_rel;
       }


       public void setLayout_rel(LinearLayout layout_rel) {
           this.layout_rel = layout_rel;
       }


       public LinearLayout getLayout_lll() {
           return layout_lll;
       }


       public void setLayout_lll(LinearLayout layout_lll) {
           this.layout_lll = layout_lll;
       }
       
   }

}
