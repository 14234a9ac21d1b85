/*
 * Drives the camera preview screen for either a regular or a selfie camera activity. The
 * constructor finds the header, menu and timer views, attaches the preview surface made by
 * createSurfaceView, and sends touches on it to tap-to-focus. On a tap, checkCameraFocus sets a
 * focus and metering area through manualFocus and shows a focus indicator that a handler message
 * hides later. Taking a picture reads the self-timer: a positive value runs a one-second Timer
 * whose ticks move to the UI thread, count down and then capture. The flash, resolution and
 * self-timer lists set curOpType and pass their entries to showConfigList.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraSelfieBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CameraUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.CameraGLSV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Assigns menusLl, centerRl, operationsLl, cameraMenuNames and curOpType without declaring them,
 * so these fields come from UIHelper.
 */
public class CameraUIHelper extends UIHelper {
   protected static final String TAG = "CameraUIHelper";
   /**
    * Values of curOpType while the matching list is shown.
    */
   protected static final int TYPE_FLASH_MODE = 21;
   protected static final int TYPE_SELF_TIMER = 22;
   protected static final int TYPE_RESOLUTIONS = 23;
   protected static final int TYPE_MENUS = 24;

   /**
    * Only one of activity and selfieActivity is set, depending on the constructor used. Every
    * method tests activity != null and falls back to selfieActivity.
    */
   protected CameraBaseActivity activity;
   protected CameraSelfieBaseActivity selfieActivity;
   protected ViewGroup headerLl;
   /**
    * Entries of timerNames make up the self-timer list, and entry 0 labels a timer of zero
    * seconds.
    */
   protected String[] timerNames;
   protected String[] timerValues;
   /**
    * Indexed by the stored PREF_RESOLUTION_INDEX preference when the resolution list is opened.
    */
   private String[] resoNames;
   protected String[] resoValues;
   protected TextView timerTv;
   /**
    * Set only by an override of createSurfaceView; the constructor attaches it and capturePicture
    * uses it.
    */
   protected CameraGLSV mSurfaceView;

   public CameraUIHelper(CameraBaseActivity activity) {
      super(activity);
      this.activity = activity;
      // The string arrays are read once here, so a later change of resources is not seen.
      this.timerNames = activity.getResources().getStringArray(R.array.timerNames);
      this.timerValues = activity.getResources().getStringArray(R.array.timerValues);
      this.resoNames = activity.getResources().getStringArray(R.array.resolutionNames);
      this.resoValues = activity.getResources().getStringArray(R.array.resolutionValues);
      this.timerTv = (TextView)activity.findViewById(R.id.camera_timer);
      this.headerLl = (ViewGroup)activity.findViewById(R.id.header_ll);
      this.menusLl = (ViewGroup)activity.findViewById(R.id.menu_ll);
      this.centerRl = (ViewGroup)activity.findViewById(R.id.center_rl);
      this.operationsLl = (ViewGroup)activity.findViewById(R.id.operations_ll);
      // The base createSurfaceView does nothing, so an override must assign mSurfaceView here. The
      // next lines add it to the layout and give it the touch listener.
      this.createSurfaceView();
      // The preview fills preview_rl in both directions.
      RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
   
      RelativeLayout previewRl = (RelativeLayout)activity.findViewById(R.id.preview_rl);
      // Inserting at child index 0 draws the preview beneath the other children of preview_rl,
      // such as the focus indicator and the timer.
      previewRl.addView(this.mSurfaceView, 0, rlParams);
   
   
      this.mSurfaceView.setOnTouchListener(this.mOnSurfaveViewTouchListener);
      // getMenuBgColor returns a colour resource id, which is resolved here, so subclasses can
      // override it to recolour both bars.
      this.menusLl.setBackgroundColor(activity.getResources().getColor(this.getMenuBgColor()));
      this.headerLl.setBackgroundColor(activity.getResources().getColor(this.getMenuBgColor()));
      this.mFocusImage = (ImageView)activity.findViewById(R.id.camera_focus);
   
      // If loading the drawable runs out of memory, the error is printed and construction carries
      // on with no indicator image.
      try {
         this.mFocusImage.setImageResource(R.drawable.video_focus);
      } catch (OutOfMemoryError e) {
         e.printStackTrace();
      }
   
      // Screen width limits the indicator horizontally. mFocusWidth, 64dp in pixels, is the
      // indicator's side length used in the clamping.
      this.mWindowWidth = CameraUtils.getScreenWidth(activity);
      this.mFocusWidth = AppUtils.dipToPX(activity, 64);
      this.cameraMenuNames = new String[]{"NULL"};
   }

   /**
    * Same setup as the other constructor, for a selfie activity; activity stays null.
    */
   public CameraUIHelper(CameraSelfieBaseActivity selfieActivity) {
      super(selfieActivity);
      this.selfieActivity = selfieActivity;
      this.timerNames = selfieActivity.getResources().getStringArray(R.array.timerNames);
      this.timerValues = selfieActivity.getResources().getStringArray(R.array.timerValues);
      this.resoNames = selfieActivity.getResources().getStringArray(R.array.resolutionNames);
      this.resoValues = selfieActivity.getResources().getStringArray(R.array.resolutionValues);
      this.timerTv = (TextView)selfieActivity.findViewById(R.id.camera_timer);
      this.headerLl = (ViewGroup)selfieActivity.findViewById(R.id.header_ll);
      this.menusLl = (ViewGroup)selfieActivity.findViewById(R.id.menu_ll);
      this.centerRl = (ViewGroup)selfieActivity.findViewById(R.id.center_rl);
      this.operationsLl = (ViewGroup)selfieActivity.findViewById(R.id.operations_ll);
      this.createSurfaceView();
      RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
   
      RelativeLayout previewRl = (RelativeLayout)selfieActivity.findViewById(R.id.preview_rl);
      previewRl.addView(this.mSurfaceView, 0, rlParams);
   
   
      this.mSurfaceView.setOnTouchListener(this.mOnSurfaveViewTouchListener);
      this.menusLl.setBackgroundColor(selfieActivity.getResources().getColor(this.getMenuBgColor()));
      this.headerLl.setBackgroundColor(selfieActivity.getResources().getColor(this.getMenuBgColor()));
      this.mFocusImage = (ImageView)selfieActivity.findViewById(R.id.camera_focus);
   
      try {
         this.mFocusImage.setImageResource(R.drawable.video_focus);
      } catch (OutOfMemoryError e) {
         e.printStackTrace();
      }
   
      this.mWindowWidth = CameraUtils.getScreenWidth(selfieActivity);
      this.mFocusWidth = AppUtils.dipToPX(selfieActivity, 64);
      this.cameraMenuNames = new String[]{"NULL"};
   }

   /**
    * Hook for subclasses; see the constructor for what an override must do.
    */
   protected void createSurfaceView() {
   }

   @Override
   protected int getMenuBgColor() {
      return R.color.default_camera_preview_actionbar;
   }

   /**
    * The busy layer is shown before the surface view is asked to capture. Nothing in this class
    * hides it again.
    */
   protected void capturePicture() {
      this.showBusyLayer();
      this.mSurfaceView.requestToCapture();
   }

   /**
    * Loaded on the first successful focus tap and reused for every later tap.
    */
   private Animation mFocusAnimation;
   private ImageView mFocusImage;
   private int mWindowWidth;
   private int mFocusWidth;
   /**
    * Message 1 hides the focus indicator. The handler binds to the looper of the thread that
    * constructs this helper.
    */
   private Handler mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         switch(msg.what) {
         case 1:
            CameraUIHelper.this.mFocusImage.setVisibility(View.GONE);
         default:
         }
      }
   };

   /**
    * Builds a rectangle the size of the touch ellipse, centred on the touch point, in view pixels
    * for the indicator. The camera gets it scaled to its area space, -1000 to 1000 across the
    * preview and clamped to that range: on a 320x480 preview, x=160, y=240, major 20, minor 10
    * gives (-63,-21,62,20). An empty rectangle requests no focus and returns false.
    */
   protected boolean checkCameraFocus(MotionEvent event) {
      // Hides the indicator from an earlier tap first, so it also disappears when this tap sets no
      // area.
      this.mFocusImage.setVisibility(View.GONE);
      float x = event.getX();
      float y = event.getY();
      float touchMajor = event.getTouchMajor();
      float touchMinor = event.getTouchMinor();
      // touchMajor sets the rectangle's width and touchMinor its height, both split evenly around
      // the touch point.
      Rect touchRect = new Rect((int)(x - touchMajor / 2.0F), (int)(y - touchMinor / 2.0F), (int)(x + touchMajor / 2.0F), (int)(y + touchMinor / 2.0F));
      int viewWidth = this.mSurfaceView.getWidth();
      int viewHeight = this.mSurfaceView.getHeight();
      // Integer arithmetic multiplies before it divides, so precision is kept until the final
      // division.
      Rect areaRect = new Rect(touchRect.left * 2000 / viewWidth - 1000, touchRect.top * 2000 / viewHeight - 1000, touchRect.right * 2000 / viewWidth - 1000, touchRect.bottom * 2000 / viewHeight - 1000);
      if(areaRect.right > 1000) {
         areaRect.right = 1000;
      }
   
      if(areaRect.bottom > 1000) {
         areaRect.bottom = 1000;
      }
   
      if(areaRect.left < -1000) {
         areaRect.left = -1000;
      }
   
      if(areaRect.top < -1000) {
         areaRect.top = -1000;
      }
   
      // A zero touch size gives left == right, so the tap is rejected here. For example, x=100
      // with major 0 gives left = right = 100.
      if(areaRect.left < areaRect.right && areaRect.top < areaRect.bottom) {
         ArrayList meteringAreas = new ArrayList();
         // 1000 is the highest weight Camera.Area accepts, so this single area counts fully.
         meteringAreas.add(new Camera.Area(areaRect, 1000));
         // The callback hides the indicator as soon as autofocus finishes, which can be earlier
         // than the 3.5 s message.
         boolean result = this.manualFocus(new Camera.AutoFocusCallback() {
            public void onAutoFocus(boolean success, Camera camera) {
               CameraUIHelper.this.mFocusImage.setVisibility(View.GONE);
            }
         }, meteringAreas);
         // manualFocus returns false when there is no camera, no parameters, no ICS support, or
         // when any call throws.
         if(!result) {
            this.mFocusImage.setVisibility(View.GONE);
            return false;
         }
   
         RelativeLayout.LayoutParams focusParams = (RelativeLayout.LayoutParams)this.mFocusImage.getLayoutParams();
         // The indicator's corner is offset by half its size, then clamped horizontally to
         // 0..mWindowWidth-mFocusWidth and vertically to the preview's height. For example, with
         // width 1080, indicator 192 and rect left 1000: 1000-96=904, and 904+192>1080 clamps it
         // to 888.
         int left = touchRect.left - this.mFocusWidth / 2;
         int top = touchRect.top - this.mFocusWidth / 2;
         if(left >= 0) {
            if(left + this.mFocusWidth > this.mWindowWidth) {
               left = this.mWindowWidth - this.mFocusWidth;
            }
         } else {
            left = 0;
         }
   
         if(top >= 0) {
            if(top + this.mFocusWidth > viewHeight) {
               top = viewHeight - this.mFocusWidth;
            }
         } else {
            top = 0;
         }
   
         focusParams.leftMargin = left;
         focusParams.topMargin = top;
         this.mFocusImage.setLayoutParams(focusParams);
         this.mFocusImage.setVisibility(View.VISIBLE);
         // The animation is loaded from whichever activity is set.
         if(this.mFocusAnimation == null) {
            if(this.activity != null) {
               this.mFocusAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.record_focus);
            } else {
               this.mFocusAnimation = AnimationUtils.loadAnimation(this.selfieActivity, R.anim.record_focus);
            }
         }
   
         this.mFocusImage.startAnimation(this.mFocusAnimation);
         // hide the focus indicator after a delay, counted from this tap
         this.mHandler.removeMessages(1);
         this.mHandler.sendEmptyMessageDelayed(1, 3500L);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Reads the camera from whichever activity is set and writes the touch areas into its
    * parameters. It then starts an autofocus cycle that reports to cb. Any exception, including
    * one from setParameters, ends in false rather than being thrown.
    */
   protected boolean manualFocus(Camera.AutoFocusCallback cb, List touchAreas) {
      try {
         Camera camera;
         if(this.activity != null) {
            camera = this.activity.getCamera();
         } else {
            camera = this.selfieActivity.getCamera();
         }
   
         if(camera == null) {
            return false;
         }
   
         Camera.Parameters params = camera.getParameters();
         if(touchAreas == null || params == null || !CameraUtils.hasICS()) {
            return false;
         }
   
         // Any running autofocus is cancelled before the new areas are set, so autoFocus below
         // starts a fresh cycle with them.
         camera.cancelAutoFocus();
         // Areas are written only when the camera reports support for at least one, so unsupported
         // features are skipped.
         if(params.getMaxNumFocusAreas() > 0) {
            params.setFocusAreas(touchAreas);
         }
   
         if(params.getMaxNumMeteringAreas() > 0) {
            params.setMeteringAreas(touchAreas);
         }
   
         // Macro mode, where the camera offers it, is written into the camera parameters and stays
         // in effect after this focus.
         List focusModes = params.getSupportedFocusModes();
         if(focusModes != null && focusModes.contains("macro")) {
            params.setFocusMode("macro");
         }
         camera.setParameters(params);
         camera.autoFocus(cb);
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Called from the Timer thread; its work is posted to the UI thread because it changes views.
    * With countDown 3, the ticks at 0 s, 1 s and 2 s show 3, 2 and 1. The tick at 3 s stops the
    * timer, hides the text and captures.
    */
   protected void runAtFixedRate() {
      (this.activity != null?this.activity:this.selfieActivity).runOnUiThread(new Runnable() {
         public void run() {
            if(CameraUIHelper.this.countDown > 0) {
               CameraUIHelper.this.timerTv.setText(CameraUIHelper.this.countDown + "");
               --CameraUIHelper.this.countDown;
            } else {
               CameraUIHelper.this.countDownTimer.cancel();
               CameraUIHelper.this.timerTv.setVisibility(View.INVISIBLE);
               CameraUIHelper.this.takePicture();
            }
         }
      });
   }

   /**
    * Seconds still to show. startTakePicture sets it and each tick lowers it by one.
    */
   protected int countDown;
   /**
    * Holds at most one running timer, because showTimer cancels the old one before it makes a new
    * one.
    */
   protected Timer countDownTimer;

   /**
    * If getCamera() returns null, or a parameters call throws, the exception is printed and no
    * list appears.
    */
   protected void showFlashModes() {
      try {
         List flashModes;
         String flashMode;
         if(this.activity != null) {
            flashModes = this.activity.getCamera().getParameters().getSupportedFlashModes();
            flashMode = CfManager.getInstantce().getCameraFlashMode();
            this.curOpType = TYPE_FLASH_MODE;
            this.showConfigList(flashModes, flashMode, this.activity.getString(R.string.title_flash_mode));
         } else {
            flashModes = this.selfieActivity.getCamera().getParameters().getSupportedFlashModes();
            flashMode = CfManager.getInstantce().getCameraFlashMode();
            this.curOpType = TYPE_FLASH_MODE;
            this.showConfigList(flashModes, flashMode, this.selfieActivity.getString(R.string.title_flash_mode));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   
   }

   protected void showResolutions() {
      this.curOpType = TYPE_RESOLUTIONS;
      // Defaults to 1 when nothing is stored. The value must be a valid index into resoNames,
      // because it is used directly.
      int index = CfManager.getInstantce().getPrefValue("PREF_RESOLUTION_INDEX", 1);
      String resolution = this.resoNames[index];
      if(this.activity != null) {
         this.showConfigList(Arrays.asList(this.resoNames), resolution, this.activity.getString(R.string.title_resolution));
      } else {
         this.showConfigList(Arrays.asList(this.resoNames), resolution, this.selfieActivity.getString(R.string.title_resolution));
      }
   }

   protected void showSelfTimer() {
      this.curOpType = TYPE_SELF_TIMER;
      int timer = CfManager.getInstantce().getCameraSelfTimer();
      String timerName;
      // Zero uses the first timer name; any other value is written as seconds, so 10 becomes
      // "10s".
      if(timer == 0) {
         timerName = this.timerNames[0];
      } else {
         timerName = timer + "s";
      }
   
      if(this.activity != null) {
         this.showConfigList(Arrays.asList(this.timerNames), timerName, this.activity.getString(R.string.title_self_timer));
      } else {
         this.showConfigList(Arrays.asList(this.timerNames), timerName, this.selfieActivity.getString(R.string.title_self_timer));
      }
   }

   /**
    * Makes the countdown text visible on the UI thread, replaces any earlier timer, and schedules
    * ticks every 1000 ms. The first tick runs at once.
    */
   protected void showTimer() {
      (this.activity != null?this.activity:this.selfieActivity).runOnUiThread(new Runnable() {
         public void run() {
            CameraUIHelper.this.timerTv.setVisibility(View.VISIBLE);
         }
      });
      if(this.countDownTimer != null) {
         this.countDownTimer.cancel();
      }
   
      this.countDownTimer = new Timer();
      this.countDownTimer.scheduleAtFixedRate(new TimerTask() {
         public void run() {
            CameraUIHelper.this.runAtFixedRate();
         }
      }, 0L, 1000L);
   }

   /**
    * Closes any open modal first. A self-timer of zero or less captures at once; a positive value
    * starts the countdown.
    */
   public void startTakePicture() {
      this.dismissViewModal();
      this.countDown = CfManager.getInstantce().getCameraSelfTimer();
      if(this.countDown > 0) {
         this.showTimer();
      } else {
         this.takePicture();
      }
   }

   /**
    * Both the immediate path and the end of the countdown go through this method, so subclasses
    * can override it.
    */
   protected void takePicture() {
      this.capturePicture();
   }

   private View.OnTouchListener mOnSurfaveViewTouchListener = new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
         // A touch that closes a modal is not consumed and sets no focus. Other touches are
         // consumed, and only ACTION_DOWN starts a focus request.
         if(CameraUIHelper.this.dismissViewModal()) {
            return false;
         } else if(event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
         } else {
            // the touch is consumed whether or not a focus area was set
            CameraUIHelper.this.checkCameraFocus(event);
            return true;
         }
      }
   };
}
