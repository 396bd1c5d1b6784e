package com.taltalio.medicare.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taltalio.medicare.R;
import com.taltalio.medicare.net.NetUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoad
{	
	private static final String CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/taltalioImg";	
	Context mContext;
	public ImageLoad(Context context)
	{
		mContext = context;
	}
	Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	
	public void addBitmapToCache(String path, Bitmap bitmap)
	{
		SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(bitmap);
		imageCache.put(path, softBitmap);
	}

	public void display(final ImageView imageView, final String url)
	{
		if(TextUtils.isEmpty(url))
		{			
			imageView.setImageResource(R.drawable.medicare_onepay_sdk_ylz);
			return;
		}
		else
		{
			imageView.setTag(url);
		}
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				// 从缓存中找
				Bitmap tempbitmap = getBitmapFromCache(url);
				if (null == tempbitmap)
				{
					//从本地中找
					tempbitmap = getBitmapFromLocal(url);
					if (tempbitmap != null)
					{
						addBitmapToCache(url, tempbitmap);
					}
				}
				
				if (tempbitmap == null)
				{
					byte[] byte_arr = NetUtils.getByte(url);
					if(null != byte_arr && byte_arr.length > 0)
					{
						BitmapFactory.Options opt = new BitmapFactory.Options();
						tempbitmap = BitmapFactory.decodeByteArray(byte_arr, 0, byte_arr.length, new BitmapFactory.Options());
					}
					
					if(tempbitmap != null)
					{
						// 缓存
						addBitmapToCache(url, tempbitmap);
						setBitmapToLocal(url, tempbitmap);
					}
				}
				if(tempbitmap != null)
				{
					// 防止latency 调度到别的imageView上去了
					if (((String)imageView.getTag()).equals(url))
					{
						final Bitmap bitmap = tempbitmap;
						imageView.post(new Runnable(){

							@Override
							public void run()
							{
								imageView.setImageBitmap(bitmap);
								
							}});
					}
					
				}
				else
				{
					if (((String)imageView.getTag()).equals(url))
					{
						imageView.post(new Runnable(){

							@Override
							public void run()
							{
								imageView.setImageResource(R.drawable.medicare_onepay_sdk_ylz);
								
							}});					
					}
				}
			}
		}).start();
	}
	
	public Bitmap getBitmapFromCache(String path)
	{
		
		SoftReference<Bitmap> softBitmap = imageCache.get(path);
		if (softBitmap == null)
		{
			return null;
		}
		else
		{
			return softBitmap.get();
		}
	}
	
	public Bitmap getBitmapFromLocal(String path)
	{
		try
		{
			String filename = MD5Utils.getMD5String(path);
			File file = new File(CACHE_PATH, filename);
			FileInputStream fis = new FileInputStream(file);
			try
			{
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				return bitmap;
			}
			finally
			{
				fis.close();
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
		
	}
	public void setBitmapToLocal(String path, Bitmap bitmap)
	{
		try
		{
			String filename = MD5Utils.getMD5String(path);
			File file = new File(CACHE_PATH, filename);
			File parentFile = file.getParentFile();
			//目录不存在
			if (!parentFile.exists())
			{
				//创建目录
				parentFile.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(file);
			try
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			}
			finally
			{
				fos.close();
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
