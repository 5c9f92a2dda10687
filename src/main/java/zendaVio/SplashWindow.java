/*
 * Shows an image centred on screen in a borderless window owned by a new hidden frame. splash()
 * blocks its caller until the first paint has drawn the image. paint sets paintCalled and wakes
 * the waiting thread through notifyAll on the window's monitor.
 */
package zendaVio;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;

public class SplashWindow extends Window
{
    private Image splashImage;
    private boolean paintCalled = false;

    public SplashWindow(Frame parent, Image image)
    {
        super(parent);

        splashImage = image;
        MediaTracker mt = new MediaTracker(this);
        mt.addImage(image, 0);
        try
        {
            // Waits for the image to load so that the size read below is real; an interruption is
            // ignored.
            mt.waitForID(0);
        }
        catch (InterruptedException ex)
        {
        }

        int imgWidth = image.getWidth(this);
        int imgHeight = image.getHeight(this);
        setSize(imgWidth, imgHeight);

        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window: on a 1024 by 768 screen a 400 by 300 image goes to x 312, y 234.
        int x = (screenDim.width - imgWidth) / 2;
        int y = (screenDim.height - imgHeight) / 2;
        setLocation(x, y);
    }

    public void update(Graphics g)
    {
        // Paints straight over the window without clearing the background first.
        paint(g);
    }

    public void paint(Graphics g)
    {
        g.drawImage(splashImage, 0, 0, this);

        // wake up splash() once the image has been painted
        if (!paintCalled)
        {
            paintCalled = true;

            synchronized (this)
            {
                notifyAll();
            }
        }
    }

    public static Frame splash(Image image)
    {
        Frame f = new Frame();
        SplashWindow w = new SplashWindow(f, image);

        w.toFront();
        w.show();

        // On the event dispatch thread, paint could not run while this thread waited, so the wait
        // is skipped there.
        if (!EventQueue.isDispatchThread())
        {
            synchronized (w)
            {
                while (!w.paintCalled)
                {
                    try
                    {
                        w.wait();
                    }
                    catch (InterruptedException ex)
                    {
                    }
                }
            }
        }
        // Disposing the returned frame also disposes the splash window it owns.
        return f;
    }
}
