import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Drives update and repaint of FullScreenCanvas screens, aiming for one frame every 40 ms.
 */
public final class RepaintThread extends Thread
{
    private Display display;
    private Displayable current = null;
    
    // How long to wait between frames (update and paint)
    private int frameDelay = 40;
    
    // Set to stop the thread.
    boolean stopped = false;
    
    public RepaintThread(Display display)
    {
        this.display = display;
    }
    
    public final void run()
    {
        int i;
        
        // Loops until stopped is set. Exceptions inside a frame are swallowed so the loop keeps
        // running.
        while (!stopped)
        {
            try
            {
                long startTime = System.currentTimeMillis();
                
                // Not safe to cache this.  User can switch in the middle.
                current = display.getCurrent();
                
                // Other kinds of screen are not driven. The loop simply polls every frameDelay.
                if (current == null || !(current instanceof FullScreenCanvas))
                {
                    try
                    {
                        Thread.sleep(frameDelay);
                    }
                    catch (Exception restingEx)
                        {}
                    continue;
                }
                
	            // If the canvas is not marked visible, the thread calls showNotify on it directly.
	            if (!((FullScreenCanvas)current).visible)
	            {
	                ((FullScreenCanvas)current).showNotify();
		        }
                
                ((FullScreenCanvas)current).update();
                
                // Update, repaint screen
                ((FullScreenCanvas)current).painted = false;
                ((FullScreenCanvas)current).repaint();
                
                // Wait for the canvas to flag that it is finished drawing.
                for (i = 0; i < 7 && !((FullScreenCanvas)current).painted; i++)
                {
                    // Waits at most 7 × 5 = 35 ms for the paint flag before moving on.
                    Thread.sleep(5);
                }
                
                // If the canvas didn't set its flag in time, carry on anyway.
                ((FullScreenCanvas)current).painted = true;
                
                // Delay, but only amount needed to meet desired frame rate.
                long elapsedTime = System.currentTimeMillis() - startTime;
                // Sleeps only for the rest of the frame. For example, a 15 ms frame sleeps 25 ms,
                // and a frame of 40 ms or more does not sleep.
                if (elapsedTime < frameDelay)
                {
                    try
                    {
                        Thread.sleep(frameDelay - elapsedTime);
                    }
                    catch (Exception delayEx)
                    {}
                }
            }
            // Prevent stall in case
            // there is a problem on
            // phone's end
            catch (Exception ignored)
            {
            }
        }
    }
}
