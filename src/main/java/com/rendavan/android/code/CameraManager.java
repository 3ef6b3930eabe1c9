/*
 * Owns one camera handle and keeps its settings in step with the surface the preview draws into.
 * openDriver opens the camera once and applies the camera id, framing rect, frame rate range and
 * stabilization that were requested while it was closed. After that, the frame rate and
 * stabilization setters go straight to the open camera. getFramingRect computes a centered square
 * in surface coordinates, and getFramingRectInPreview maps it into preview-frame coordinates. Both
 * results are cached: closeDriver clears both, and setSurfaceSize or setManualFramingRect resets
 * the preview mapping. Most camera calls catch Throwable and return a neutral default, such as 1.0
 * zoom, 0 exposure or a null range.
 */
package com.rendavan.android.code;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.TextureView;
import android.view.WindowManager;

/**
 * This object wraps the camera object. The implementation encapsulates the steps needed
 * to open, preview and configure the camera and to map the framing rect into preview coordinates.
 */
public final class CameraManager {

  private static final String TAG = CameraManager.class.getSimpleName();

  /**
   * Limits for the automatic framing rect, in surface pixels; findDesiredDimensionInRange clamps
   * each axis to them.
   */
  private static final int MIN_FRAME_WIDTH = 240;
  private static final int MIN_FRAME_HEIGHT = 240;
  private static final int MAX_FRAME_WIDTH = 3840;
  private static final int MAX_FRAME_HEIGHT = 2160;

  /**
   * Set on the first openDriver call; until then setManualFramingRect only records the requested
   * size.
   */
  private boolean initialized;
  /**
   * Guards startPreview and stopPreview against repeated calls, and gates requestPreviewFrame.
   */
  private boolean previewing;
  private OpenCameraCompact camera;
  /**
   * Read only when openDriver opens the camera, so changing it while the camera is open has no
   * effect until the driver is closed and reopened.
   */
  private int requestedCameraId=0;
  /**
   * Pending manual framing size, kept until the first openDriver applies it; 0 means none.
   */
  private int requestedFramingRectWidth;
  private int requestedFramingRectHeight;
  private Point mSurfaceResolution;
  /**
   * Frame rate range (x = min, y = max) stored while the camera is closed and applied in
   * openDriver; it is written only while closed.
   */
  private Point requestedPreviewFPS;
  /**
   * Stabilization flag stored while the camera is closed and applied in openDriver.
   */
  private boolean requestedVideoStabilization;
  /**
   * Cached framing rect in surface coordinates; null means it is computed again on the next
   * getFramingRect call.
   */
  private Rect framingRect;
  private Rect framingRectInPreview;

  private CameraCodeCaptor.CaptureStatusChangeListener mStatusChangeListener;

  public CameraManager(Context context, CameraCodeCaptor.CaptureStatusChangeListener listener) {
    mStatusChangeListener=listener;
    // Starts from the full display size, so a framing rect can be computed before setSurfaceSize
    // reports the real view size.
    Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    mSurfaceResolution = new Point();
    display.getSize(mSurfaceResolution);
  }

  /**
   * Opens the camera driver and initializes the hardware parameters.
   *
   * @param context The context used to open the camera.
   * @param textureView The view which the camera will draw preview frames into.
   * @throws Exception Indicates the camera driver failed to open.
   */
  public synchronized void openDriver(Context context, TextureView textureView) throws Exception {

    if (!initialized){
      // Set before setManualFramingRect so that call takes its initialized branch and builds the
      // rect now, instead of storing the request again.
      initialized=true;
      if (requestedFramingRectWidth > 0 && requestedFramingRectHeight > 0){
        setManualFramingRect(requestedFramingRectWidth,requestedFramingRectHeight);
        requestedFramingRectWidth=0;
        requestedFramingRectHeight=0;
      }
    }

    OpenCameraCompact theCamera= camera;
    Log.i(TAG,"openDriver START");
    long currentTime=System.currentTimeMillis();
    if (theCamera==null) {
      // Opens only when no camera is held, so repeated openDriver calls reuse the existing handle.
      theCamera=OpenCameraCompact.open(context,requestedCameraId);
      try {
      // The framing rect is passed as a copy, so the camera side cannot change the cached
      // framingRect.
      theCamera.openCamera(requestedCameraId,new Rect(getFramingRect()));
      theCamera.setPreviewSize(mSurfaceResolution.x,mSurfaceResolution.y);
      if (requestedPreviewFPS!=null)
        theCamera.setPreviewFPS(requestedPreviewFPS.x, requestedPreviewFPS.y);
      theCamera.setVideoStabilization(requestedVideoStabilization);
      theCamera.setPreviewTexture(textureView);
      } catch (Exception e) {
        // On any failure the partly opened camera is closed and camera stays null, so a later
        // openDriver retries from scratch.
        theCamera.closeCamera();
        throw e;
      }
      camera=theCamera;
    }
    Log.i(TAG,"openDriver END:"+(System.currentTimeMillis()-currentTime));
  }

  public synchronized void setSurfaceSize(int width, int height){
    // Does nothing when the size is unchanged. A new Point replaces the field, so a Point returned
    // earlier by getSurfaceResolution keeps the old size.
    if (mSurfaceResolution!=null && (mSurfaceResolution.x!=width || mSurfaceResolution.y!=height)) {
      mSurfaceResolution = new Point(width, height);
      OpenCameraCompact theCamera = camera;
      if (theCamera!=null)
        theCamera.setPreviewSize(width, height);
      Log.i(TAG, "setSurfaceSize width=" + width + " height=" + height);
      // Only the preview mapping is reset; the cached surface framingRect stays as it was.
      framingRectInPreview = null;
    }
  }

  public synchronized boolean isOpen() {
    return camera!=null;
  }

  /**
   * Closes the camera driver if still in use.
   */
  public synchronized void closeDriver() {
    OpenCameraCompact theCamera = camera;
    if (theCamera != null) {

      theCamera.closeCamera();
      camera = null;
      previewing = false;
      // Make sure to clear these each time we close the camera.
      framingRect = null;
      framingRectInPreview = null;
    }
  }

  /**
   * Asks the camera hardware to begin drawing preview frames to the screen.
   */
  public synchronized void startPreview() {
    OpenCameraCompact theCamera= camera;
    if (theCamera!=null && !previewing) {
      try {
        theCamera.startPreview();
        // Set only after startPreview returns; if it throws, previewing stays false and a later
        // call tries again.
        previewing = true;
      }
      catch(Throwable e){
        e.printStackTrace();
      }
    }
  }

  /**
   * Tells the camera to stop drawing preview frames.
   */
  public synchronized void stopPreview() {
    OpenCameraCompact theCamera= camera;
    if (theCamera!=null && previewing) {
      try {
        theCamera.stopPreview();
        previewing = false;
      }
      catch(Throwable e){
        e.printStackTrace();
      }
    }
  }

  /**
   * Sets the preview frame rate range. If the camera is not open yet, the range is applied
   * when it opens.
   * @param min the minimum frame rate
   * @param max the maximum frame rate
   */
  public synchronized void setBestPreviewFPS(int min, int max){
    // Ignores a range where both bounds are zero or below, and any range with min above max; for
    // example (0, 30) passes and (30, 15) is dropped.
    if (min<=0 && max<=0)
      return;
    if (min>max)
      return;
    if (camera!=null){
      try{
        camera.setPreviewFPS(min, max);
      }catch(Throwable e){
        e.printStackTrace();
      }
    }
    else{
      requestedPreviewFPS=new Point(min, max);
    }
  }

  public synchronized void setTorch(boolean on) {
    try {
      OpenCameraCompact theCamera = camera;
      // Calls setTorch only when the state actually changes, so the listener is notified only for
      // real transitions.
      if (theCamera != null && on != theCamera.getTorchState()) {

        theCamera.setTorch(on);
        CameraCodeCaptor.CaptureStatusChangeListener listener=mStatusChangeListener;
        if (listener !=null) {
          listener.onTorchChanged(on);
        }
      }
    }
    catch (Throwable e){
      e.printStackTrace();
    }
  }

  public synchronized boolean getTorchState(){
    try {
      OpenCameraCompact theCamera = camera;
      return theCamera != null && theCamera.getTorchState();
    }
    catch (Throwable e){
      e.printStackTrace();
      return false;
    }
  }

  public synchronized void setVideoStabilization(boolean enable){
    if (camera!=null) {
      try{
        camera.setVideoStabilization(enable);
      }catch (Throwable e){
        e.printStackTrace();
      }
    }else{
      requestedVideoStabilization=enable;
    }
  }

  public synchronized boolean getVideoStabilizationState(){
    if (camera!=null) {
      try {
        return camera.getVideoStabilizationState();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  public synchronized void setZoom(double zoom){
    if (camera!=null) {
      try {

        // Clamps the request to [1.0, getMaxZoom()]: with a max of 4.0, a request of 0.5 becomes
        // 1.0 and 10 becomes 4.0.
        camera.setZoom(Math.min(getMaxZoom(), Math.max(zoom, 1.0)));
        CameraCodeCaptor.CaptureStatusChangeListener listener=mStatusChangeListener;
        if (listener !=null) {
          // Reports the zoom the camera now holds, not the requested value.
          listener.onCameraZoomChanged(camera.getZoomState());
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  public synchronized double getZoomState(){
    try {
      return camera!=null?camera.getZoomState():1.0;
    }
    catch (Throwable e){
      e.printStackTrace();
      return 1.0;
    }
  }

  public synchronized double getMaxZoom(){
    try {
      return camera!=null?camera.getMaxZoom():1.0;
    }
    catch (Throwable e){
      e.printStackTrace();
      return 1.0;
    }
  }

  public synchronized void setExposureCompensation(float compensation){
    if (camera!=null) {
      try{
        camera.setExposureCompensation(compensation);
        CameraCodeCaptor.CaptureStatusChangeListener listener=mStatusChangeListener;
        if (listener !=null) {
          // Reads the compensation back from the camera, so the listener gets the value actually
          // applied.
          listener.onCameraExposureChanged(getExposureCompensation());
        }
      }
      catch(Throwable e){
        e.printStackTrace();
      }
    }
  }

  public synchronized float getExposureCompensation(){
    try {
      return camera != null ? camera.getExposureCompensation() : 0.0f;
    }
    catch (Throwable e){
      e.printStackTrace();
      return 0.0f;
    }
  }

  public synchronized float getExposureCompensationStep(){
    try {
      return camera!=null?camera.getExposureCompensationStep():0.0f;
    }
    catch (Throwable e){
      e.printStackTrace();
      return 0.0f;
    }
  }

  public synchronized float[] getExposureCompensationRange(){
    try {
      // Returns null when the camera is closed or the query throws, so callers must check before
      // indexing.
      return camera!=null?camera.getExposureCompensationRange():null;
    }
    catch (Throwable e){
      e.printStackTrace();
      return null;
    }
  }

  /**
   * A single preview frame will be returned to the handler supplied.
   *
   * @param handler The handler to send the message to.
   */
  final synchronized void requestPreviewFrame(Handler handler) {
    OpenCameraCompact theCamera = camera;
    // Frames are requested only while previewing; otherwise the call does nothing and the handler
    // receives nothing.
    if (theCamera != null && previewing) {
      theCamera.requestPreviewFrame(handler);
    }
  }

  /**
   * Calculates a square framing rect, centered in the surface, which the UI should draw to show
   * the user where to place the barcode.
   *
   * @return The rectangle to draw on screen in window coordinates.
   */
  public synchronized Rect getFramingRect() {
    if (framingRect == null) {
      if (mSurfaceResolution == null) {
        return null;
      }
      // Example: a 1080x1920 surface gives 675 and 1200. The square side is then 675, and the
      // offsets are 202 and 622.
      int frameWidth = findDesiredDimensionInRange(mSurfaceResolution.x, MIN_FRAME_WIDTH, MAX_FRAME_WIDTH);
      int frameHeight = findDesiredDimensionInRange(mSurfaceResolution.y, MIN_FRAME_HEIGHT, MAX_FRAME_HEIGHT);
      frameWidth=Math.min(frameWidth,frameHeight);
      frameHeight=frameWidth;
      int leftOffset = (mSurfaceResolution.x - frameWidth) / 2;
      int topOffset = (mSurfaceResolution.y - frameHeight) / 2;
      framingRect = new Rect(leftOffset, topOffset, leftOffset + frameWidth, topOffset + frameHeight);
      Log.d(TAG, "Calculated framing rect: " + framingRect);
    }
    return framingRect;
  }

  private static int findDesiredDimensionInRange(int resolution, int hardMin, int hardMax) {
    // Takes 5/8 of the axis, then clamps it: 1080 becomes 675, 200 becomes 125 and is raised to
    // 240, and 8000 becomes 5000 and is cut to 3840.
    int dim = 5 * resolution / 8; // Target 5/8 of each dimension
    if (dim < hardMin) {
      return hardMin;
    }
    if (dim > hardMax) {
      return hardMax;
    }
    return dim;
  }

  public Point getSurfaceResolution(){
    // Returns the field itself, not a copy.
    return mSurfaceResolution;
  }

  public Point getPreviewResolution(){
    OpenCameraCompact theCamera = camera;
    return theCamera!=null?theCamera.getPreviewSize():null;
  }

  /**
   * Like {@link #getFramingRect} but coordinates are in terms of the preview frame,
   * not UI / screen.
   *
   * @return {@link Rect} expressing barcode scan area in terms of the preview size
   */
  public synchronized Rect getFramingRectInPreview() {
    if (framingRectInPreview == null) {
      Rect framingRect = getFramingRect();
      if (framingRect == null) {
        return null;
      }
      Point cameraResolution = getPreviewResolution();
      Point surfaceResolution = getSurfaceResolution();
      if (cameraResolution == null || surfaceResolution == null) {
        // Called early, before init even finished
        return null;
      }

      Log.d(TAG,"Calculated cameraResolution: "+cameraResolution.x+"  "+cameraResolution.y);
      Log.d(TAG,"Calculated surfaceResolution: "+surfaceResolution.x+"  "+surfaceResolution.y);
      Rect rect = new Rect(framingRect);
      int width;
      int height;
      // A portrait surface is compared with the preview axes swapped. Example: surface 1080x1920,
      // preview 1920x1080, rect 675 wide: width = 675*1920/1920 = 675 and height = 675*1080/1080 =
      // 675.
      if (surfaceResolution.x<surfaceResolution.y) {
        width = rect.width() * cameraResolution.x / surfaceResolution.y;
        height = rect.height() * cameraResolution.y / surfaceResolution.x;
      }
      else {
        width = rect.width() * cameraResolution.x / surfaceResolution.x;
        height = rect.height() * cameraResolution.y / surfaceResolution.y;
      }
      // The mapped rect is recentered in the preview and clipped to its bounds; in the example
      // above, left = (1920-675)/2 = 622 and top = (1080-675)/2 = 202.
      rect.left = Math.max(0,(cameraResolution.x - width) / 2);
      rect.top = Math.max(0,(cameraResolution.y - height) / 2);
      rect.right = Math.min(rect.left + width,cameraResolution.x);
      rect.bottom =Math.min( rect.top + height,cameraResolution.y);
      framingRectInPreview = rect;
      Log.d(TAG, "Calculated framingRectInPreview: " + framingRectInPreview);
    }
    return framingRectInPreview;
  }

  public synchronized void setManualCameraId(int cameraId) {
    // Stored only; it takes effect on the next openDriver that opens a camera.
    requestedCameraId = cameraId;
  }

  public synchronized void setManualFramingRect(int width, int height) {
    if (initialized) {
      Point surfaceResolution = getSurfaceResolution();
      // Sizes larger than the surface are cut to it, and the rect is centered; for example,
      // 2000x500 on a 1080x1920 surface becomes 1080x500 at left 0 and top 710.
      if (width > surfaceResolution.x) {
        width = surfaceResolution.x;
      }
      if (height > surfaceResolution.y) {
        height = surfaceResolution.y;
      }
      int leftOffset = (surfaceResolution.x - width) / 2;
      int topOffset = (surfaceResolution.y - height) / 2;
      framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
      Log.d(TAG, "Calculated manual framing rect: " + framingRect);
      // Reset so the preview mapping is rebuilt from the new rect.
      framingRectInPreview = null;
    } else {
      requestedFramingRectWidth = width;
      requestedFramingRectHeight = height;
    }
  }
}
