/*
 * Paints the game board and handles its mouse input. Each paint draws a background (the panel's
 * own fill, a gradient, a tiled texture or a stretched image), then the tile grid read from the
 * shared Shisen.tileSet; while animation is set it draws the fireworks screen instead. The offsets
 * worked out while painting are reused by panelMousePressed to turn a click into a column and row
 * for the tile set's selection test. A matched pair starts a 25 ms Swing timer whose listener
 * fades the pair over five ticks, then saves undo state and removes it. Resizes rescale the
 * background image and tile set, directly or on Java 1.3 through a one-shot delay timer.
 */
package zendaVio;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * JComponent to display the tile set and manipulating the tileset state.
 * Mouse and keyboard listeners use the public methods to call functions,
 * all other methods are only for painting and internal use.
 */
public class ImagePanel extends JPanel {

    // drawAll is used during animation to draw the zendaVio logo etc.
    // drawBackground forces repaint() of the background image of the
    // tileset
    public boolean
            drawAll = true,
            drawBackground = true;

    // empty tile
    public final int EMPTY = 100;

    // background paints
    private GradientPaint gradientPaint;
    /**
     * Built by setTexture from the background image at its natural size; setImage sets it to null
     * before any reload.
     */
    private TexturePaint texturePaint;

    // turn effects like anti-aliasing on or off
    public Object AntiAlias = RenderingHints.VALUE_ANTIALIAS_ON,
                  Interpolation = RenderingHints.VALUE_INTERPOLATION_BILINEAR;

    /**
     * Only stores the hint value; paintComponent applies it on every paint, so a change shows at
     * the next repaint.
     */
    public void setAntiAlias(boolean onOff) {
        AntiAlias = onOff ? RenderingHints.VALUE_ANTIALIAS_ON:
                            RenderingHints.VALUE_ANTIALIAS_OFF;
    }

    /**
     * Read only when the background is drawn into scaledImage, so a change takes effect at the
     * next setImage or scaleImage, not on a plain repaint.
     */
    public void setInterpolation(boolean onOff) {
        Interpolation = onOff ? RenderingHints.VALUE_INTERPOLATION_BILINEAR:
                                RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
    }

    // Images
    public BufferedImage scaledImage;
    /**
     * Decoded background image at its source size, which scaleImage redraws into scaledImage for
     * each new panel size; in tiled mode setImage leaves it null, because setTexture loads into a
     * local variable.
     */
    public Image image;


    /**
     * Top-left corner of the board, or of the fireworks image during animation, as of the last
     * paint; panelMousePressed maps clicks with these, so hit-testing follows the layout last
     * drawn.
     */
    public int xOffset, yOffset;

    // state
    public boolean setLoaded = false,
                         imageLoaded = false,
                         drawPath = false,
                         animation = false,     // during animation
                         gameStarted = false,   // tells if game was started
                         canUndo = false,
                         hintMode = false,
                         gamePaused = false;

    private Color pathColor;            // Color to draw the path of the tiles

    /**
     * Read only while painting tiles, so the new color appears at the next repaint.
     */
    public void setPathColor(Color color) {
        pathColor = color;
    }

    public int
        timerCount = 0,
        x, y; // for figuring out which tile clicked on

    /**
     * Tiles remaining, recorded when the first move starts the clock and refreshed after each
     * removed pair.
     */
    public int numTiles;

    /**
     * Refreshed at the start of every paint and by querySize, so between those calls it may still
     * hold the size from before a resize.
     */
    public Dimension panelSize;

    /**
     * startTime is taken from the system clock on the first move; currentTime is not assigned in
     * this class.
     */
    protected long startTime, currentTime;

    // timer used to remove a matched pair
    protected Timer timer;


    // constructor
    public ImagePanel() {
        // One-shot, so each restart from formComponentResized leads to a single rescale 50 ms
        // after the last resize event.
        scaleTimer.setRepeats(false);
    }

    // set image if changed
    public void setImage() {

        // The old image and texture are dropped before the new one is loaded, with System.gc
        // requested before and after the load.
        image = null;
        texturePaint = null;

        System.gc();
        if (Shisen.tiledBackground == true) {
            setTexture();
        } else {
            // Loads from the path in Shisen.backImage; the MediaTracker wait blocks until decoding
            // is done, so the pixels exist before the scaling below.
            image = Toolkit.getDefaultToolkit().createImage(Shisen.backImage.toString());

            MediaTracker mt = new MediaTracker(this);

            try {
                mt.addImage(image, 0);
                mt.waitForID(0);
            } catch (Exception e) {
                // A load failure is only printed; imageLoaded is still set at the end, and paint
                // then draws whatever scaledImage holds.
                System.out.println(e);
            }

            // The panel must already have a nonzero size, because BufferedImage rejects a zero
            // width or height.
            int panelWidth = this.getWidth(), panelHeight = this.getHeight();

            scaledImage = new BufferedImage(panelWidth, panelHeight, BufferedImage.TYPE_INT_ARGB);
            Graphics2D imageBuff = scaledImage.createGraphics();

            imageBuff.setRenderingHint(RenderingHints.KEY_INTERPOLATION, Interpolation);

            // The stretch ignores aspect ratio: an 800x600 image on a 1000x500 panel fills it
            // completely at the new proportions.
            imageBuff.drawImage(image, 0, 0, panelWidth, panelHeight, null);
        }
        System.gc();
        imageLoaded = true;

    }

    // set image if changed
    public void setTexture() {
        // With tiling off, nothing is loaded and only imageLoaded is set.
        if (Shisen.tiledBackground == true) {
            Image image = Toolkit.getDefaultToolkit().createImage(Shisen.backImage.toString());

            MediaTracker mt = new MediaTracker(this);

            try {
                mt.addImage(image, 0);
                mt.waitForID(0);
            } catch (Exception e) {
                System.out.println(e);
            }

            // The texture cell is the image's own size, so a 64x64 image repeats every 64 pixels
            // across the panel, starting at its origin.
            int w = image.getWidth(null),
                h = image.getHeight(null);
            // An image that failed to load reports -1 and leaves no texture to paint.
            if (w <= 0 || h <= 0) return;

            BufferedImage bufImg = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D imageBuff = bufImg.createGraphics();
            imageBuff.drawImage(image, 0, 0, w, h, null);
            texturePaint = new TexturePaint(bufImg, new Rectangle(0, 0, w, h));
        }
        imageLoaded = true;
    }

    /**
     * Rebuilds scaledImage for the current panel size from the image that is already decoded,
     * without reloading from disk, so setImage must have loaded image first.
     */
    public void scaleImage() {
        int panelWidth = this.getWidth(), panelHeight = this.getHeight();

        scaledImage = new BufferedImage(panelWidth, panelHeight, BufferedImage.TYPE_INT_ARGB);

        MediaTracker mt = new MediaTracker(this);
        try {
            mt.addImage(scaledImage, 0);
            mt.waitForID(0);
        } catch (Exception e) {
            System.out.println(e);
        }
        Graphics2D imageBuff = scaledImage.createGraphics();

        imageBuff.setRenderingHint(RenderingHints.KEY_INTERPOLATION, Interpolation);

        // Passing this as the observer lets the panel be notified if image data is still arriving.
        imageBuff.drawImage(image, 0, 0, panelWidth, panelHeight, this);
    }

    // create gradient object for paint
    public void setGradient(Color c1, Color c2) {
        // Refreshes panelSize first so the gradient spans the panel as it is now.
        querySize();

        // Type 0 runs top to bottom, 1 from the top-left to the bottom-right corner, 2 left to
        // right; any other value keeps the previous gradientPaint.
        switch (Shisen.gradientType) {
            case 0:
                // Acyclic, so past the end point the color stays c2; on a 400-pixel-tall panel,
                // type 0 reaches c2 exactly at the bottom edge.
                gradientPaint = new GradientPaint(0, 0, c1, 0, panelSize.height, c2, false);
                break;
            case 1:
                gradientPaint = new GradientPaint(0, 0, c1, panelSize.width, panelSize.height, c2, false);
                break;
            case 2:
                gradientPaint = new GradientPaint(0, 0, c1, panelSize.width, 0, c2, false);
                break;
        }
    }

    protected void querySize() {
        panelSize = getSize();
    }

    // paint background and tile set, or the animation screen
    public void paintComponent(Graphics g) {

        panelSize = getSize();
        Graphics2D g2d = (Graphics2D)g;

        // skip painting while a delayed rescale is pending on Java 1.3
        if (scaleTimer.isRunning() && Shisen.vmVersion13) {
            // Nothing is painted until the pending rescale runs, so a board only partly rescaled
            // is not shown.
            return;
        }


        if (animation) {
            AffineTransform origTransform = g2d.getTransform();

            // Centers the fireworks image: on an 800x600 panel with a 400x300 image, the corner is
            // at 200,150.
            xOffset = panelSize.width / 2 - Shisen.firework.mx / 2;
            yOffset = panelSize.height / 2 - Shisen.firework.my / 2;

            super.paintComponent(g);

            // copy the background graphic and fireworks
            g2d.drawImage(Shisen.firework.animationImage, xOffset, yOffset, Shisen.firework.mx, Shisen.firework.my, null);

            if (drawAll) {

                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, AntiAlias);

                g2d.setStroke(new BasicStroke(1.5f));
                g2d.setColor(new Color(130, 90, 120));
                g2d.setColor(Color.gray);

                Rectangle2D textBounds = Shisen.firework.textShape1.getBounds();
                // Moves the origin so the text shape is centered horizontally and the bottom of
                // its bounds is 15 pixels above the fireworks image.
                g2d.translate(panelSize.width / 2 - textBounds.getWidth() / 2, yOffset - textBounds.getHeight() - 15);

                g2d.draw(Shisen.firework.textShape1);
                g2d.setPaint(new GradientPaint(0, 0, Color.white, 0, 25, Color.white, false));
                g2d.setColor(Color.orange);
                g2d.fill(Shisen.firework.textShape1);

                // Restores the original transform before the second translate, so the logo is
                // centered and placed in panel coordinates 50 pixels below the fireworks image.
                g2d.setTransform(origTransform);
                g2d.translate(panelSize.width / 2 - Shisen.firework.logo.getWidth(this) / 2, yOffset + Shisen.firework.my + 50);
                g2d.drawImage(Shisen.firework.logo, 0, 0, null);

                g2d.setColor(Color.orange);
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                TextLayout text =
                    new TextLayout(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Dialog_Copyright"),
                    new Font("Default",
                    Font.PLAIN, 12), g2d.getFontRenderContext());

                text.getBounds();

                // Coordinates are relative to the logo's top-left corner, because the translate is
                // still in effect.
                text.draw(g2d, 46, 60);
            }
            g2d.setTransform(origTransform);
            // Resets the flag, so a caller that clears drawAll to leave out the logo and text
            // affects this one paint only.
            drawAll = true;
            return;
        }

        // Background 3 is a loaded image, either tiled or stretched; 0 and 1 use the panel's own
        // fill; 2 uses the gradient from setGradient; type 3 before imageLoaded paints none of
        // these.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, AntiAlias);

        // draw background
        if (Shisen.background == 3 && imageLoaded) {
            if (Shisen.tiledBackground == true) {
                g2d.setPaint(texturePaint);
                g2d.fillRect(0, 0, panelSize.width, panelSize.height);
            } else {
                g2d.drawImage(scaledImage, 0, 0, this);
            }

        } else {
            // default panel background
            if (Shisen.background == 0 || Shisen.background == 1) {
                super.paintComponent(g);
            }
            if (Shisen.background == 2) {
                g2d.setPaint(gradientPaint);
                g2d.fillRect(0, 0, panelSize.width, panelSize.height);
            }
        }

        g2d.setStroke(new BasicStroke(Shisen.tileSet.tileWidth / 10.0F, BasicStroke.CAP_ROUND,
                                       BasicStroke.JOIN_ROUND));
        // paint tiles
        if (setLoaded && gamePaused == false) {
            // Centers the grid: on an 800-wide panel with 40-pixel tiles in 18 columns and
            // maxMargin 4, xOffset is 400 - 360 - 4 + 1 = 37.
            xOffset = panelSize.width / 2 - Shisen.tileSet .tileWidth * Shisen.tileSet .boardColumns / 2 -
                      Shisen.tileSet.maxMargin + 1;
            yOffset = panelSize.height / 2 - Shisen.tileSet.tileHeight * Shisen.tileSet.boardRows / 2 -
                      Shisen.tileSet.maxMargin + 1;

            // The path line is a sixth of a tile width, so a 60-pixel tile gives a 10-pixel line,
            // with round caps and joins at its bends.
            g2d.setStroke(new BasicStroke(Shisen.tileSet.tileWidth / 6.0F, BasicStroke.CAP_ROUND,
                                           BasicStroke.JOIN_ROUND));

            g2d.setPaint(pathColor);

            // while a matched pair is being removed, fade out path and selected tiles
            if (drawPath) {

                // Opacity falls by a fifth per timer tick: timerCount 0 gives 1.0, 2 gives 0.6,
                // and 5 gives 0.
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)(5 - timerCount) / 5));
                // draw path only before timer is fired
                if (Shisen.delay > 100 && timerCount == 0) {
                    // getPoints fills xPoints, yPoints and nPoints for the current match before
                    // they are read; with a delay of 100 ms or less, the path is never drawn.
                    Shisen.tileSet.getPoints();
                    g2d.drawPolyline(Shisen.tileSet.xPoints, Shisen.tileSet.yPoints, Shisen.tileSet.nPoints);
                }
                // Back to full opacity so that unselected tiles draw normally.
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));

                // draw columns from right to left
                for (int x = Shisen.tileSet.boardColumns - 1; x >= 0; x--) {
                    for (int y = 0; y < Shisen.tileSet.boardRows; y++) {

                        // don't show empty tile
                        if (Shisen.tileSet.tileContent[x][y] != EMPTY &&
                            Shisen.tileSet.tileIsSelected[x][y] == false) {
                            // Each cell's image is indexed by its content value and placed at
                            // xOffset plus column times tile width; cells holding EMPTY are
                            // skipped.
                            g2d.drawImage(Shisen.tileSet.tileImage[Shisen.tileSet.tileContent[x][y]], xOffset + x *
                                          Shisen.tileSet.tileWidth, yOffset + y * Shisen.tileSet.tileHeight, this);
                        } // end if

                        // draw selected tiles fading out
                        if (Shisen.tileSet.tileIsSelected[x][y] == true) {
                            // The selected pair, and the image at index 42 drawn over it, fade
                            // with the same alpha as the path.
                            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)(5 - timerCount) / 5));
                            g2d.drawImage(Shisen.tileSet.tileImage[Shisen.tileSet.tileContent[x][y]], xOffset + x *
                                          Shisen.tileSet.tileWidth, yOffset + y * Shisen.tileSet.tileHeight, this);
                            g2d.drawImage(Shisen.tileSet.tileImage[42], xOffset + x * Shisen.tileSet.tileWidth, yOffset +
                                          y * Shisen.tileSet.tileHeight, this);

                            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
                        } // end if
                    }
                }
                g2d.setStroke(new BasicStroke());

            } else {
                for (int x = Shisen.tileSet.boardColumns - 1; x >= 0; x--) {
                    for (int y = 0; y < Shisen.tileSet.boardRows; y++) {

                        // don't show empty tile
                        if (Shisen.tileSet.tileContent[x][y] != EMPTY) {
                            g2d.drawImage(Shisen.tileSet.tileImage[Shisen.tileSet.tileContent[x][y]], xOffset + x *
                                          Shisen.tileSet.tileWidth, yOffset + y * Shisen.tileSet.tileHeight, this);
                        } // end if

                        // mark selected tiles
                        if (Shisen.tileSet.tileIsSelected[x][y] == true) {
                            // Selected cells get the image at index 42 drawn over them at full
                            // opacity.
                            g2d.drawImage(Shisen.tileSet.tileImage[42], xOffset + x *
                                          Shisen.tileSet.tileWidth, yOffset + y * Shisen.tileSet.tileHeight, this);
                        }

                    }
                }
            }
        } // end if

        // reset stroke
        g2d.setStroke(new BasicStroke(0));
        drawBackground = true;
    }


    // mouse and key events
    public void panelMousePressed(MouseEvent e) {
        // While paused, no click has any effect, not even one that would end the animation.
        if (gamePaused == true) {
            return;
        }

        // Any click during the fireworks stops them and starts a new game, without hit-testing the
        // board.
        if (Shisen.imagePanel.animation == true) {
            Shisen.firework.stop();
            Shisen.tileSet.newGame();
            System.gc();
            return;
        }

        // A click in hint mode first clears every selected tile and resets the hint count, and is
        // then still processed as a normal click.
        if (Shisen.imagePanel.hintMode == true) {
            for (int x = 0; x < Shisen.tileSet.boardColumns; x++) {
                for (int y = 0; y < Shisen.tileSet.boardRows; y++) {
                    Shisen.tileSet.tileIsSelected[x][y] = false;
                }
            }
            Shisen.imagePanel.hintMode = false;
            Shisen.tileSet.hintCount = 0;
            repaint();
        }

        // Adding one tile width and then subtracting 1 makes the division round down: with
        // tileWidth 40, an offset of -10 gives (30 / 40) - 1 = -1, while a plain -10 / 40 would
        // truncate to column 0.
        x = (int)(e.getPoint().getX() - xOffset + Shisen.tileSet.tileWidth - Shisen.tileSet.maxMargin) /
            Shisen.tileSet.tileWidth - 1;
        // Rows use the same rounding but do not subtract maxMargin.
        y = (int)(e.getPoint().getY() - yOffset + Shisen.tileSet.tileHeight) / Shisen.tileSet.tileHeight - 1;

        // Exact comparison: a left click with Shift or Ctrl held has extra modifier bits set and
        // is not treated as a selection.
        if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
            // Clicks are ignored while a matched pair is still fading, that is, while drawPath is
            // set.
            if (setLoaded && drawPath == false) {
                // Clicks outside the grid, including those that round to -1, do nothing.
                if (Shisen.tileSet.setShuffled && x < Shisen.tileSet.boardColumns && x >= 0 &&
                    y < Shisen.tileSet.boardRows && y >= 0) {

                    // the user started playing: start timer and enable Pause button
                    if (!gameStarted) {
                        // This runs only on the first valid click, so later clicks keep the
                        // original start time.
                        startTime = System.currentTimeMillis();
                        numTiles = Shisen.tileSet.tilesLeft();
                        gameStarted = true;
                        Shisen.jMenuItemPause.setEnabled(true);
                        Shisen.jToggleButtonPause.setEnabled(true);
                    }

                    // When testSelected reports a removable pair, the timer waits Shisen.delay ms
                    // before its first 25 ms tick, so the path stays at full strength until then.
                    if (Shisen.tileSet.testSelected(x, y)) {
                        timer = new javax.swing.Timer(25,
                                                      new TimerListener());
                        timer.setInitialDelay(Shisen.delay);
                        drawPath = true;
                        timerCount = 0;
                        timer.setRepeats(true);
                        timer.start();

                        // Only the tile set's clipping area is repainted, with PICKUP after a
                        // match and SELECT for a plain selection change.
                        Rectangle bounds = new Rectangle(Shisen.tileSet.getClippingRectangle(Shisen.tileSet.PICKUP));

                        Shisen.imagePanel.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
                    } else {
                        Rectangle bounds = new Rectangle(Shisen.tileSet.getClippingRectangle(Shisen.tileSet.SELECT));

                        Shisen.imagePanel.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
                    }

                }
            }

        } else if (e.isPopupTrigger() == true && Shisen.tileSet.setShuffled == true) {
            // Where the platform reports the popup trigger on press, it is handled here; elsewhere
            // it is handled in panelMouseReleased.
            processPopup();
        }
    }

    public void panelMouseReleased(MouseEvent e) {
        if (gamePaused == true) {
            return;
        }

        // Releases during the fireworks are ignored, since the press has already started a new
        // game.
        if (animation == true) {
            return;
        }

        if (e.isPopupTrigger() == true && Shisen.tileSet.setShuffled == true) {
            processPopup();
        }

    }

    protected void processPopup() {
        // Uses the x and y worked out by the last press, so the release of the same click refers
        // to the same cell.
        Shisen.tileSet.showSameTiles(x, y);

        // The whole panel is repainted rather than a clipped area.
        Shisen.imagePanel.repaint();

        // the user started playing: start timer and enable Pause button
        if (!gameStarted) {
            // Asking for matching tiles also counts as starting play, so the clock starts here
            // too.
            startTime = System.currentTimeMillis();
            numTiles = Shisen.tileSet.tilesLeft();
            gameStarted = true;
            Shisen.jMenuItemPause.setEnabled(true);
            Shisen.jToggleButtonPause.setEnabled(true);
        }
    }

    // timer used to show and remove paths
    class TimerListener implements ActionListener {
        /**
         * Swing timers fire on the event thread, here every 25 ms after the initial delay; each
         * tick advances the fade by one step.
         */
        public void actionPerformed(ActionEvent evt) {
            timerCount++;

            // With fading off, the first tick jumps straight to removal.
            if (!Shisen.fadeOut) {
                timerCount = 5;
            }

            // remove the tiles after the 5th timerevent
            if (timerCount == 5) {

                // Stopped before removing, so no later tick can reach the removal again.
                timer.stop();

                // The board is copied for undo before the pair is removed, so undo brings back the
                // pair just taken.
                Shisen.tileSet.copyContentUndo();
                Shisen.tileSet.removeSelected();
                Shisen.jButtonRestart.setEnabled(true);
                Shisen.jMenuItemRestart.setEnabled(true);

                // allow the user to undo and restart the game
                Shisen.jButtonUndo.setEnabled(true);
                Shisen.jMenuItemUndo.setEnabled(true);

                // figure how many more tiles are left
                numTiles = Shisen.tileSet.tilesLeft();

                // get rid of the path
                drawPath = false;
            }

            // The clipped area is repainted on every tick, including the last, so each fade step
            // and the final removal both appear.
            Rectangle bounds = new Rectangle(Shisen.tileSet.getClippingRectangle(Shisen.tileSet.PICKUP));

            Shisen.imagePanel.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
        }
    }

    // delayed rescaling after a resize
    protected Timer scaleTimer = new Timer(50, new scaleTimerListener());
    /**
     * Calls scalePanel once per burst of resizes.
     */
    class scaleTimerListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            scalePanel();
        }
    }

    /**
     * Cleared by ScalePanelWorker once its rescale has finished.
     */
    boolean scaling;

    protected void formComponentResized(ComponentEvent evt) {

        // Resizes before initialization or during the fireworks are ignored; the fireworks screen
        // is centered again at each paint anyway.
        if (!Shisen.initialized) { return; }
        if (!Shisen.imagePanel.animation) {
            if (Shisen.vmVersion13) {    // on Java 1.3 rescale via timer
                // restart resets the 50 ms delay, so a drag that resizes continuously rescales
                // only after it pauses for 50 ms.
                scaleTimer.restart();
            } else {
                scalePanel();
            }
        }
    }

    // when panel is scaled, also scale image and tileset
    protected void scalePanel() {
        // The stretched image is rebuilt only while an image background is loaded; the tile set is
        // always rescaled.
        if (Shisen.background == 3 && imageLoaded) {
            scaleImage();
        }
        Shisen.tileSet.scaleSet();
        repaint();
    }
}
