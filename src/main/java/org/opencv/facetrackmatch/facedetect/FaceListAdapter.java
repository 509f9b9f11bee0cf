package org.opencv.facetrackmatch.facedetect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivibex.mpu.R;

import java.util.List;

public class FaceListAdapter extends BaseAdapter 
{
  /**
   * The mark only tells green from everything else: any value other than MARK_GREEN, MARK_RED
   * included, is drawn with a red background.
   */
  public static final int MARK_RED = 0x64;
  public static final int MARK_GREEN = 0xc8;
  
  private Activity context;

  private List<FaceDetectInfo> list;
  private int mark;

  public FaceListAdapter(Activity context, List<FaceDetectInfo> list, int mark)
  {
    super();
    this.context = context;
    this.list = list;
    
    this.mark = mark;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) 
  {
		  // The row is inflated with no parent, so root layout params from the XML are not
		  // applied.
		  LayoutInflater newInflater = context.getLayoutInflater(); 
		  
		  if (convertView == null) {
			  convertView = newInflater
			  .inflate(R.layout.face_list_item, null);
		  }
		  
		  FaceDetectInfo info = list.get(position);
		  
		  TextView text = (TextView) convertView.findViewById(R.id.list_text);
		  ImageView imageView = (ImageView) convertView.findViewById(R.id.list_image);
		  
		  text.setText(info.faceName);
	  
		  if (mark == MARK_GREEN) {
			  convertView.setBackgroundColor(0xff00b4ff);
		  } else {
			  convertView.setBackgroundColor(0xffff0000);
		  }
		 
		  Bitmap bm = info.faceBitmap;
		  // A recycled view keeps the previous row's image when faceBitmap is null.
		  if (bm != null) {		//非空时才赋值
			  imageView.setImageBitmap(bm);
		  }
	  
		  return convertView;
  }

  @Override
  public int getCount() 
  {
    // The list is held by reference, so the caller must call notifyDataSetChanged after changing
    // it.
    return list.size();
  }

  @Override
  public Object getItem(int position) 
  {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) 
  {
    return position;
  }
  
  /**
  * 列表项均不可用
  */
  @Override
  public boolean isEnabled(int position) 
  {
    // Every row is disabled, so rows cannot be clicked or selected.
    return false;
  }
}
