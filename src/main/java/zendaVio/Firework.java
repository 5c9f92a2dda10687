/*
 * Plays an end-of-game fireworks animation: three Rocket objects with random explosion settings
 * draw into an offscreen mx by my ARGB image that starts with a background picture, and a
 * congratulation text outline is built for the player. The constructor switches Shisen.imagePanel
 * into animation mode. It then starts one of two drivers: a SwingWorker loop in run() when
 * Shisen.vmIBM is set, otherwise a 50 ms Swing Timer. Each tick relaunches sleeping rockets, draws
 * every rocket into animationImage and repaints only that area of the panel. stop() halts
 * whichever driver was started and restores the panel. Most fields are static, so a new Firework
 * replaces the rockets and images of any earlier one.
 */
package zendaVio;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.util.ResourceBundle;

import javax.swing.Timer;

/**
 * Firework animation with a congratulation message, shown when the game
 * is finished.
 */
public class Firework
{
  protected static Rocket rocket[];
  static int MaxRocketNumber = 3;
  /**
   * Size of animationImage and of the panel area repainted each tick.
   */
  static int mx = 450;
  static int my = 300;
  static int Gravity = 540;
  /**
   * The explosion, patch-count and patch-length maxima bound the random values computed for each
   * launch.
   */
  static int MaxRocketExplosionEnergy = 540;
  static int MaxRocketPatchNumber = 100;
  static int MaxRocketPatchLength = 65;
  static BufferedImage animationImage;
  static Shape textShape1, textShape2;
  static TexturePaint texturePaint;
  protected static Image temp;
  protected static Image back, logo;
  static BufferedImage bi;
  protected static volatile boolean running = false;
  protected int[] pixel; 
  Timer animationTimer;

  public Firework(String playerName)
  {
    rocket = new Rocket[MaxRocketNumber];
    
    for (int i = 0; i < MaxRocketNumber; i++)
      rocket[i] = new Rocket(mx, my, Gravity);

    for (int i = 0; i < MaxRocketNumber; i++)
    {
      // Each random value is floor(rand * max * 3/4) + max/4 + 1. With max 540 that is 0..404 +
      // 135 + 1, giving 136..540. With 100 it gives 26..100, and with 65 it gives 0..48 + 16 + 1,
      // giving 17..65. pColor falls in 0..9999.
      int exEnergy = (int)(Math.random() * MaxRocketExplosionEnergy * 3.0 / 4.0) + MaxRocketExplosionEnergy / 4 + 1;
      int exPatchNum = (int) (Math.random() * MaxRocketPatchNumber * 3.0 / 4.0) + MaxRocketPatchNumber / 4 + 1;
      int exPatchLength = (int) (Math.random() * MaxRocketPatchLength * 3.0 / 4.0) + MaxRocketPatchLength / 4 + 1;
      long pColor = (long)(Math.random() * 10000);
      rocket[i].init(exEnergy, exPatchNum, exPatchLength, pColor);
      rocket[i].start();
    }
    
    animationImage = new BufferedImage(mx, my, BufferedImage.TYPE_INT_ARGB);
    AffineTransform tra = new AffineTransform();
        
    String s1 = ResourceBundle.getBundle("zendaVio/zendaVio").getString("Dialog_Congratulations") + " " + playerName + "!";
    TextLayout textLayout1 = new TextLayout(s1, new Font("Default",Font.PLAIN,38), new FontRenderContext(null, false, false));
    // Glyphs rise above the baseline at y = 0. Shifting the outline down by the text height moves
    // it into non-negative y.
    tra.translate(0,(float)textLayout1.getBounds().getHeight());
    textShape1 = textLayout1.getOutline(tra);
    
    logo = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/zendaVio/resources/logo.png"));
    // Blocks until the logo has loaded. Any error or interruption is swallowed, so the image may
    // be incomplete.
    MediaTracker mdTemp1 = new MediaTracker(Shisen.imagePanel);

    try
    {
      mdTemp1.addImage(logo, 0);
      mdTemp1.waitForID(0);
    }
    catch (Exception e){}

    back = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/zendaVio/resources/pagoda.png"));
    MediaTracker mdTemp = new MediaTracker(Shisen.imagePanel);

    try
    {
      mdTemp.addImage(back, 0);
      mdTemp.waitForID(0);
    }
    catch (Exception e){}
    
    pixel = new int[182600];
    
    // Grabbed pixel (x, y) lands at pixel[y * mx + x] because the scan width is mx. Grabbing
    // errors are ignored.
    PixelGrabber pg = new PixelGrabber(back,0,0,502,367,pixel,0, Firework.mx);
    try
    {
      pg.grabPixels();
    }
    catch (Exception e){}

    Graphics2D g2d = animationImage.createGraphics();
    // The background is painted into animationImage once, here. Each tick then draws the rockets
    // into this same image.
    g2d.drawImage(back, 0, 0, null);     

    // stop() reverses these panel flags and replaces the black background.
    Shisen.imagePanel.setBackground(Color.black);
    Shisen.imagePanel.setLoaded = false;
    Shisen.imagePanel.animation = true;
    Shisen.imagePanel.repaint();
   
    if (Shisen.vmIBM)
    {
      running = true;
      final SwingWorker worker = new SwingWorker()
      {
        public Object construct()
        {
          // In this path run() owns the animation thread. It loops until running is cleared by
          // stop() or by finished().
          Firework.this.run();
          return new Object();
        }
    
        public void finished()
        {
          running = false;
        }
      };
    
      worker.start();
    }
    else
    {
      animationTimer = new Timer(50, new animationTimerListener());
      animationTimer.start();
    }
  }

  /**
   * Must stop the same driver the constructor started. In thread mode, clearing running lets the
   * loop exit after its current pass. Background 0 takes the tile set's colour and 1 the user
   * colour; any other value leaves the panel black.
   */
  public void stop()
  {
    if (Shisen.vmIBM)
      running = false;
    else
      animationTimer.stop();
    switch (Shisen.background)
    {
      case 0 : Shisen.imagePanel.setBackground(Shisen.tileSet.backColor); break;
      case 1 : Shisen.imagePanel.setBackground(Shisen.udBackColor); break;
    }

    Shisen.imagePanel.setLoaded = true;
    Shisen.imagePanel.animation = false;
    Shisen.tileSet.init();
    Shisen.imagePanel.repaint();
  }

  /**
   * Worker-thread loop. A rocket is relaunched only while its sleep flag is set and the panel is
   * still animating. The loop then draws all rockets, pauses about 50 ms and asks for a repaint of
   * just the animation rectangle.
   */
  public void run()
  {
    while (running)
    {
      for (int i = 0; i < MaxRocketNumber; i++)
      {
        if (Shisen.imagePanel.animation && rocket[i].sleep)
        {
          int exEnergy = (int) (Math.random() * MaxRocketExplosionEnergy * 3.0 / 4.0) + MaxRocketExplosionEnergy / 4 + 1;
          int exPatchNum = (int) (Math.random() * MaxRocketPatchNumber * 3.0 / 4.0) + MaxRocketPatchNumber / 4 + 1;
          int exPatchLength = (int) (Math.random() * MaxRocketPatchLength * 3.0 / 4.0) + MaxRocketPatchLength / 4 + 1;
          long pColor = (long) (Math.random() * 10000);
          rocket[i].init(exEnergy, exPatchNum, exPatchLength, pColor);
          rocket[i].start();
        }
      }
      
      Graphics2D g2d = animationImage.createGraphics();
          
      for (int i = 0; i < MaxRocketNumber; i++)
        rocket[i].draw(g2d);
      g2d.dispose();

      try
      {
        Thread.sleep(50);
        Thread.yield();
      }
      catch (Exception e){}
     
      // drawAll is false while the partial repaint is requested and then set back to true.
      Shisen.imagePanel.drawAll = false;
      Shisen.imagePanel.repaint(Shisen.imagePanel.xOffset, Shisen.imagePanel.yOffset, mx, my);
      Shisen.imagePanel.drawAll = true;
    }
  }
  
  /**
   * Does the same per-tick work as run(), but on the event dispatch thread every 50 ms and without
   * sleeping. It leaves drawAll false after the repaint request.
   */
  class animationTimerListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      for (int i = 0; i < MaxRocketNumber; i++)
      {
        if (Shisen.imagePanel.animation && rocket[i].sleep)
        {
          int exEnergy = (int) (Math.random() * MaxRocketExplosionEnergy * 3.0 / 4.0) + MaxRocketExplosionEnergy / 4 + 1;
          int exPatchNum = (int) (Math.random() * MaxRocketPatchNumber * 3.0 / 4.0) + MaxRocketPatchNumber / 4 + 1;
          int exPatchLength = (int) (Math.random() * MaxRocketPatchLength * 3.0 / 4.0) + MaxRocketPatchLength / 4 + 1;
          long pColor = (long)(Math.random() * 10000);
          rocket[i].init(exEnergy, exPatchNum, exPatchLength, pColor);
          rocket[i].start();
        }
      }
          
      Graphics2D g2d = animationImage.createGraphics();
          
      for (int i = 0; i < MaxRocketNumber; i++)
        rocket[i].draw(g2d);
      g2d.dispose();
      
      Shisen.imagePanel.drawAll = false;
      Shisen.imagePanel.repaint(Shisen.imagePanel.xOffset, Shisen.imagePanel.yOffset, mx, my);
    }
  }
}
