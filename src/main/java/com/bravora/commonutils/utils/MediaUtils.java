package com.bravora.commonutils.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.io.InputStream;

public class MediaUtils {

    public static Bitmap decodeRawBitmap(Context context,int resId){
        Resources resources = context.getResources();
        InputStream inputStream = resources.openRawResource(resId);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Always halves width and height, giving a quarter of the pixels.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 2;
        //默认方式解码
        return BitmapFactory.decodeStream(inputStream, null, options);
    }

    //按指定高度(dp)缩放解码raw资源
    public static Bitmap decodeScaledRawBitmap(Context context,int resId, final int height) {
        // dp to px, rounded; for example 100 dp at density 3.0 gives 300 px.
        final int scaleByHeight = (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
        InputStream inputStream = context.getResources().openRawResource(resId);
        // 只是为了得到src图片的高度
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds are read via decodeResource, which applies density scaling, while the real decode
        // below reads the raw stream unscaled.
        BitmapFactory.decodeResource(context.getResources(),resId, options);

        final int srcHeight = options.outHeight;
        options.inSampleSize = 1;
        if (srcHeight > scaleByHeight) {
            // Rounded ratio of heights; for example 1000 px source and 300 px target gives 3.33,
            // rounded to 3.
            options.inSampleSize = Math.round((float) srcHeight/ (float) scaleByHeight);
        }
        // inSampleSize表示缩略图大小为原始图片大小的几分之一。
        // inSampleSize若为4, 则取出的缩略图的宽和高都是原始图片的1/4,
        // 图片大小就为原始大小的1/16

        options.inJustDecodeBounds = false;
        // 开始根据inSamplerSize的值（>1)来取样，缩放图片并得出图片
        return BitmapFactory.decodeStream(inputStream,null,options);
    }

    /**
     * 获取媒体文件时长
     * @param mediaPath 媒体文件
     * @return 返回值单位毫秒
     */
    public static long getDurationMs(String mediaPath){
        // Stays 0 on any failure, including a missing duration key, whose null makes parseLong
        // throw.
        long duration = 0L;

        // 获取音频、视频文件时长
        try{
            MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
            mediaRetriever.setDataSource(mediaPath);
            duration = Long.parseLong(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        }catch(Exception e){
            e.printStackTrace();
        }

        return duration;
    }

    /**
     * 获取视频分辨率
     * @param videoPath 视频文件
     * @return 返回值 width-宽，height-高
     */
    public static int[] getVideoSize(String videoPath){
        // Returns {0, 0} when no video track exists or extraction fails.
        int[] result = new int[2];

        MediaExtractor mMediaExtractor = null;
        try{
            mMediaExtractor = new MediaExtractor();
            mMediaExtractor.setDataSource(videoPath);
            int videoTrackIndex = -1;
            MediaFormat mediaFormat = null;
            // Only the first video/ track is used.
            for(int i = 0; i < mMediaExtractor.getTrackCount(); i++){
                mediaFormat = mMediaExtractor.getTrackFormat(i);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                if(mime.startsWith("video/")){
                    videoTrackIndex = i;
                    break;
                }
            }

            if(videoTrackIndex >= 0){
                result[0] = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                result[1] = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if (mMediaExtractor != null) {
                try {
                    mMediaExtractor.release();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 获取视频时长
     * @param videoPath 视频文件
     * @return 返回值单位毫秒
     */
    public static long getVideoDurationSeconds(String videoPath){
        long duration = 0L;
        MediaExtractor mMediaExtractor = null;
        try{
            mMediaExtractor = new MediaExtractor();
            mMediaExtractor.setDataSource(videoPath);
            int videoTrackIndex = -1;
            MediaFormat mediaFormat = null;
            for(int i = 0; i < mMediaExtractor.getTrackCount(); i++){
                mediaFormat = mMediaExtractor.getTrackFormat(i);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                if(mime.startsWith("video/")){
                    videoTrackIndex = i;
                    break;
                }
            }

            if(videoTrackIndex >= 0){
                // KEY_DURATION is in microseconds; the return divides by 1000, giving milliseconds
                // despite the method name.
                duration = mediaFormat.getLong(MediaFormat.KEY_DURATION);
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if (mMediaExtractor != null) {
                try {
                    mMediaExtractor.release();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

        return duration/1000;
    }

    /**
     * Returns the first track whose MIME starts with video/ or audio/ as chosen by searchAudio, or
     * -1 if none.
     */
    public static int findTrackIndex(MediaExtractor mediaExtractor, boolean searchAudio){
        int trackIndex = -1;
        for(int i = 0; i < mediaExtractor.getTrackCount(); i++){
            MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
            String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
            //视频信道
            if(mime.startsWith("video/") && !searchAudio){
                trackIndex = i;
                break;
            }

            //音频信道
            if(mime.startsWith("audio/") && searchAudio)
            {
                trackIndex = i;
                break;
            }
        }

        return trackIndex;
    }

    /**
     * The video's length in milliseconds, 0 when it can't be read.
     */
    public static long getVideoDuration(String videoPath) {
        return getVideoDurationSeconds(videoPath);
    }
}
