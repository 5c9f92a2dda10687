/*
 * Keeps the Shisen board as a grid of tile ids, fills and shuffles it, and checks whether two
 * equal tiles can be joined by a line with at most two turns. The line may run through an empty
 * ring around the board. The same search drives click handling, the hint cycle and the solvability
 * check. All three write the shared path corners and the shared x1/y1/x2/y2 fields as they go.
 * Layouts are copied into snapshot grids for restart, undo and temporary probing. Image loading
 * cuts a tile sheet into scaled cells, reads two reference colours from the sheet, and sets up the
 * panel.
 */
package zendaVio;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;

import javax.imageio.ImageIO;

public class TileSet {

  // CONSTANTS
  public final int EMPTY = 100;
  /**
   * Sentinel cell values above every id that init assigns; a HINT cell is neither empty nor
   * matchable, so it still blocks paths.
   */
  public final int HINT = 99;

  /**
   * Modes for getClippingRectangle: one selected tile, the area of a removed pair and its path, or
   * the whole board.
   */
  public final int SELECT = 0;
  public final int PICKUP = 1;
  public final int TEST = 2;

  //OBJECTS
  public BufferedImage[] tileImage = new BufferedImage[43]; // Array with all tiles as images
  /**
   * Raw sheet of 11 by 4 cells; scaleSet cuts its first 43 cells into tileImage, and the last cell
   * holds the two reference pixels read by loadSet.
   */
  protected Image allTiles;

  // VISUAL
  public int tileHeight = 0;
  /**
   * After scaleSet these hold the grid step on screen, which is the scaled image size minus
   * maxMargin, not the raw sheet cell size.
   */
  public int tileWidth = 0;
  protected int maxHeight;
  protected int maxWidth;
  /**
   * Board size in cells; the grids below are sized 31 by 16, so only the top-left columns by rows
   * region is used.
   */
  protected int boardColumns = 18;
  protected int boardRows = 8;
  /**
   * Margin in screen pixels, scaled from Shisen.tileMargin; scaled tile images are this much
   * larger than the grid step.
   */
  protected int maxMargin;
  /**
   * Number of valid entries in xPoints/yPoints after getPoints.
   */
  int nPoints = 0;
  /**
   * Shared scratch: getHint_I leaves the found pair here, and testSelected and showSameTiles reuse
   * x1/y1 as loop counters, overwriting it.
   */
  int x1, y1, x2, y2;
  /**
   * Pixel coordinates of the path corners, filled by getPoints.
   */
  int xPoints[];
  int yPoints[];
  /**
   * Board background and path line colours, read from the tile sheet's reference pixels.
   */
  protected Color backColor = Color.blue;
  protected Color pathColor;

  // ARRAYS
  public int[][] tileContent = new int [31][16];
  /**
   * tileContent is indexed [column][row]. tileHistory is a temporary snapshot used by hint and
   * solvability probing. The restart and undo grids hold layouts for those actions.
   * tileHistoryHint stores each cell's hint pair index.
   */
  protected int[][] tileHistory = new int [31][16];
  protected int[][] tileHistoryRestart = new int [31][16];
  protected int[][] tileHistoryUndo = new int [31][16];
  protected int[][] tileHistoryHint = new int [31][16];
  /**
   * Highlight flags per cell; showSameTiles set to true means the highlights show all copies of
   * one tile rather than a click selection.
   */
  public boolean[][] tileIsSelected = new boolean [31][16];
  public boolean showSameTiles = false;
  public boolean[][] change = new boolean [31][16];

  // VARIABLES
  public boolean setShuffled = false;
  /**
   * Interpolation switches used only by loadSetOld: ip enables a hint, and bl chooses bilinear
   * over bicubic.
   */
  public boolean ip = true;
  public boolean bl = false;
  /**
   * Slot 0 is the first selected tile and slot 1 the second; they stay valid after removal so the
   * PICKUP rectangle can be computed.
   */
  public int[] selectedtileX = {0,0};
  public int[] selectedtileY = {0,0};
  /**
   * Number of tiles currently selected by clicks: 0, 1 or 2.
   */
  public int selectedCount = 0;
  /**
   * numHints is the count of pairs found in the last hint scan; hintCount is the index of the pair
   * the next getHint call shows.
   */
  public int numHints = 0;
  public int hintCount = 0;

  // PATH
  public Point[] point = new Point[4];
  
  /**
   * Constructor
   */
  public TileSet() {
    // Holds at most four path corners. initPath must create the Point objects before init and
    // before any path search calls setLocation on them.
    xPoints = new int[4];
    yPoints = new int[4];
    initPath();
    init();
  }


  /**
   * Initialises the TileSet
   */
  public void init() {
    // Next tile id to assign, advanced once per column per row group.
    int id = 0;

    // Game actions stay disabled until newGame shuffles the board.
    Shisen.jButtonSolvable.setEnabled(false);
    Shisen.jMenuItemSolvable.setEnabled(false);
    Shisen.jButtonFind.setEnabled(false);
    Shisen.jMenuItemFind.setEnabled(false);
    Shisen.jMenuItemPause.setEnabled(false);
    Shisen.jToggleButtonPause.setEnabled(false);
    Shisen.jButtonRestart.setEnabled(false);
    Shisen.jMenuItemRestart.setEnabled(false);
    Shisen.jButtonUndo.setEnabled(false);
    Shisen.jMenuItemUndo.setEnabled(false);

    // Deselect all tiles
    setShuffled = false;
    // Only the active board region is cleared; cells outside it are never read.
    for (int row = 0; row < boardRows; row++)
      for (int col = 0; col < boardColumns; col++)
        tileIsSelected[col][row] = false;

    // Fill the board with groups of equal tiles
    switch (boardRows) {
      // Each case fills vertical runs of one id per column. With 8 rows, row group 0 gets ids 0 to
      // 17 down rows 0 to 3, and group 1 gets 18 to 35 down rows 4 to 7. That gives 36 ids with 4
      // copies each, 144 tiles. Other row counts leave tileContent unchanged.
      case 6:
        for (int row = 0; row < boardRows; row+=2) {
          for (int col = 0; col < boardColumns; col++) {
            tileContent[col][row] = id;
            tileContent[col][row+1] = id;
            id ++;
          }
        }
        break;
      case 8:
        for (int row = 0; row < boardRows; row+=4) {
          for (int col = 0; col < boardColumns; col++) {
            tileContent[col][row] = id;
            tileContent[col][row+1] = id;
            tileContent[col][row+2] = id;
            tileContent[col][row+3] = id;
            id++;
          }
        }
        break;
      case 10:
        for (int row = 0; row < boardRows; row+=6) {
          for (int col = 0; col < boardColumns; col++) {
            tileContent[col][row] = id;
            tileContent[col][row+1] = id;
            tileContent[col][row+2] = id;
            tileContent[col][row+3] = id;
            tileContent[col][row+4] = id;
            tileContent[col][row+5] = id;
            id++;
            // Wraps ids so later groups reuse ids from 0 instead of growing past 41.
            if (id == 42) id=0;
          }
        }
        break;
      case 12:
        for (int row = 0; row < boardRows; row+=6) {
          for (int col = 0; col < boardColumns; col++) {
            tileContent[col][row] = id;
            tileContent[col][row+1] = id;
            tileContent[col][row+2] = id;
            tileContent[col][row+3] = id;
            tileContent[col][row+4] = id;
            tileContent[col][row+5] = id;
            id++;
            if (id == 42) id=0;
          }
        }
        break;
      case 14:
        for (int row = 0; row < boardRows; row+=8) {
          for (int col = 0; col < boardColumns; col++) {
            tileContent[col][row] = id;
            tileContent[col][row+1] = id;
            tileContent[col][row+2] = id;
            tileContent[col][row+3] = id;
            tileContent[col][row+4] = id;
            tileContent[col][row+5] = id;
            tileContent[col][row+6] = id;
            tileContent[col][row+7] = id;
            id++;
            if (id == 42) id=0;
          }
        }
        break;
      case 16:
        for (int row = 0; row < boardRows; row+=8) {
          for (int col = 0; col < boardColumns; col++) {
            tileContent[col][row] = id;
            tileContent[col][row+1] = id;
            tileContent[col][row+2] = id;
            tileContent[col][row+3] = id;
            tileContent[col][row+4] = id;
            tileContent[col][row+5] = id;
            tileContent[col][row+6] = id;
            tileContent[col][row+7] = id;
            id++;
            if (id == 42) id=0;
          }
        }
        break;
      default: break;
    }
  }


  /**
   * Shuffles the TileSet
   */
  void shuffle() {
    int x, y, x1, y1, x2, y2, tmp;
    x = boardColumns;
    y = boardRows;

    // Swap count grows with board size and difficulty: an 18 by 8 board makes 144 swaps at
    // difficulty 0 and 720 at difficulty 1.
    for (int i=0; i<boardColumns*boardRows*(Shisen.difficulty*4+1); i++) {
      // Select two random tiles
      x1 = (int) (Math.random()*x);
      y1 = (int) (Math.random()*y);
      x2 = (int) (Math.random()*x);
      y2 = (int) (Math.random()*y);

      // A swap only permutes cells, so each id keeps the number of copies init gave it; picking
      // the same cell twice leaves it unchanged.
      tmp = getField(x1, y1);
      setField(x1, y1, getField(x2, y2));
      setField(x2, y2, tmp);
    }
  }


  /**
   * Starts a new game
   */
  protected void newGame() {
    init();
    // isSolvable(true) restores the layout after probing, so each loop pass reshuffles the real
    // board until a greedy clearing empties it.
    if (Shisen.onlySolvableGames) {
      shuffle();
      while (!isSolvable(true)) shuffle();
    }
    else shuffle();

    Shisen.jButtonRestart.setEnabled(false);
    Shisen.jMenuItemRestart.setEnabled(false);
    Shisen.jButtonUndo.setEnabled(false);
    Shisen.jMenuItemUndo.setEnabled(false);
    Shisen.jButtonSolvable.setEnabled(true);
    Shisen.jMenuItemSolvable.setEnabled(true);
    Shisen.jMenuItemPause.setEnabled(false);
    Shisen.jToggleButtonPause.setEnabled(false);
    Shisen.jButtonFind.setEnabled(true);
    Shisen.jMenuItemFind.setEnabled(true);
    setShuffled = true;
    Shisen.clockCount = 0;
    Shisen.imagePanel.gameStarted = false;
    Shisen.cheated = false;
    Shisen.imagePanel.numTiles = Shisen.tileSet.tilesLeft();
    // The restart snapshot is taken after shuffling, so restartGame returns to this exact layout.
    copyContentRestart();
    selectedCount = 0;
  }


  /**
   * Restarts a game
   */
  void restartGame() {
    Shisen.jButtonRestart.setEnabled(false);
    Shisen.jMenuItemRestart.setEnabled(false);
    Shisen.jButtonUndo.setEnabled(false);
    Shisen.jMenuItemUndo.setEnabled(false);
    Shisen.jButtonSolvable.setEnabled(true);
    Shisen.jMenuItemSolvable.setEnabled(true);
    Shisen.jMenuItemPause.setEnabled(false);
    Shisen.jToggleButtonPause.setEnabled(false);
    Shisen.jButtonFind.setEnabled(true);
    Shisen.jMenuItemFind.setEnabled(true);
    setShuffled = true;
    Shisen.clockCount = 0;
    Shisen.imagePanel.gameStarted = false;
    copyHistoryRestart();
  }


  /**
   * Clear the path on the Game Panel
   */
  void clearPath() {
    // -2 marks an unused corner; -1 cannot be used because it is a real border column or row for
    // paths.
    for (int i = 0; i < 4; i++) point[i].setLocation(-2,-2);
  }


  /**
   * Initialize the path on the Game Panel
   */
  void initPath() {
    for (int i = 0; i < 4; i++) point[i] = new Point(-2,-2);
  }


  /**
   * SetField value of field
   */
  void setField(int x, int y, int value) {
    // Only upper bounds are checked, so callers must pass non-negative coordinates.
    if (x < boardColumns && y < boardRows) tileContent[x][y] = value;
  }


  /**
   * Get value of field
   */
  int getField(int x, int y) {
    // Returns the cell only for 0 to boardColumns-1 and 0 to boardRows-1. The ring at -1 and at
    // boardColumns/boardRows, and anything further out, reads as EMPTY, which lets paths run
    // around the board edge.
    if (x != boardColumns && x != -1 && y != boardRows && y != -1 && x >= -1 && x <= boardColumns && y >= -1 && y <= boardRows)
      return tileContent[x][y];
    else return EMPTY;
  }


  /**
   * Get path coordinates
   */
  int getPathX(int i) {
    // Pixel centre of a path corner; for example column -1 gives a point half a tile left of the
    // first column's centre.
    return (maxMargin + Shisen.imagePanel.xOffset + tileWidth / 2 + tileWidth * ((int) point[i].getX()));
  }
  /**
   * Same as getPathX, using rows and the vertical offset.
   */
  int getPathY(int i) {
    return (maxMargin + Shisen.imagePanel.yOffset + tileHeight / 2 + tileHeight * ((int) point[i].getY()));
  }


  /**
   * Get all points for the update
   */
  void getPoints() {
    // Corner 0 always counts, and each later corner whose x is not -2 adds one. A straight path
    // gives 2 points and a two-turn path gives 4.
    nPoints = 1;
    for (int i = 0; i < 3; i++)
      if ((int) point[i + 1].getX() != -2) {
        xPoints[i] = Shisen.tileSet.getPathX(i);
        yPoints[i] = Shisen.tileSet.getPathY(i);
        xPoints[i + 1] = Shisen.tileSet.getPathX(i + 1);
        yPoints[i + 1] = Shisen.tileSet.getPathY(i + 1);
        nPoints++;
      }
  }


  /**
   * Function to combine single tiles into set
   */
  public void convertSet()
  {
    // Loads the 44 separate images numbered 00 to 43 and draws them left to right, top to bottom
    // into an 11 by 4 sheet. Every cell uses the size of image 00. The sheet is written as
    // modgold.png in the working directory.
    StringBuffer tileFileName = new StringBuffer("/zendaVio/images/.png");
    Image[] allTiles = new Image[44];
    for (int i=0; i<44; i++)
    {
      // Load the tile to memory
      if (i<10) tileFileName.replace(0, tileFileName.length(), "/jShisen/images/modgold/0" + i + ".png");
      else tileFileName.replace(0, tileFileName.length(), "/zendaVio/images/modgold/" + i + ".png");
      allTiles[i] = Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(tileFileName.toString()));

      // Wait until the frames are loaded before proceeding
      MediaTracker mt = new MediaTracker(Shisen.imagePanel);
      // Blocks until this image is decoded so its size is known before the next step.
      try {
        mt.addImage(allTiles[i], 0);
        mt.waitForID(0);
      }
      catch (Exception e) {};
    }

    // null observer is enough here because the tracker has already finished loading the image.
    int tileWidth = allTiles[0].getWidth(null);
    int tileHeight = allTiles[0].getHeight(null);

    BufferedImage tiles = new BufferedImage(tileWidth*11, tileHeight*4, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = tiles.createGraphics();
    int z = 0;
    for (int j=0; j<4; j++)
    {
      for (int i=0; i<11; i++)
      {
        g.drawImage(allTiles[z], i*tileWidth, j*tileHeight, null);
        z++;
      }
    }
    g.dispose();

    String fileName="modgold.png";
    try {
      ImageIO.write(tiles, "png", new File(fileName));
    }
    catch (Exception e) {};
  }


  /**
   * Loads the tile set
   */
  public void loadSet()
  {
    // Load the tile sheet to memory
    StringBuffer tileSheetFileName = new StringBuffer("/zendaVio/images/" + Shisen.tileSetName + ".sif");
    // The sheet is a classpath resource named after Shisen.tileSetName.
    allTiles = Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(tileSheetFileName.toString()));

    // Wait until the frames are loaded before proceeding
    MediaTracker mt = new MediaTracker(Shisen.imagePanel);
    // getWidth/getHeight report -1 until loading completes, so the wait must come before the
    // division below.
    try {
      mt.addImage(allTiles, 0);
      mt.waitForID(0);
    }
    catch (Exception e) {};

    // Raw cell size of the sheet; for example a 440 by 240 sheet gives 40 by 60 cells.
    tileWidth = allTiles.getWidth(Shisen.imagePanel) / 11;
    tileHeight = allTiles.getHeight(Shisen.imagePanel) / 4;

    // Copy the two reference pixels of the tile sheet
    BufferedImage background = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
    // Copies just the first two pixels of the last sheet cell (column 10, row 3) into a 2 by 1
    // image.
    Graphics2D g = background.createGraphics();
    g.drawImage(allTiles, 0, 0, 2, 1, 10*tileWidth, 3*tileHeight, 10*tileWidth + 2, 3*tileHeight + 1, null);
    g.dispose();

    // Grab the background and line path colors of the tile sheet
    int[] colorarray = new int[2];
    // colorarray[0] receives the background pixel and colorarray[1] the path pixel, in default RGB
    // form.
    PixelGrabber pg = new PixelGrabber(background, 0, 0, 2, 1, colorarray, 0, 2);
    try {
      pg.grabPixels();
    }
    catch (Exception e) {};

    backColor = new Color(colorarray[0]);
    pathColor = new Color(colorarray[1]);

    // Scaling needs allTiles and the panel size; it also applies the colours read just above to
    // the panel.
    scaleSet();

    Shisen.jButtonNewGame.setEnabled(true);
    Shisen.jMenuItemNewGame.setEnabled(true);
    Shisen.imagePanel.numTiles = Shisen.tileSet.tilesLeft();
    Shisen.imagePanel.repaint();
    System.gc();
  }


  /**
   * Rescales the tile set
   */
  protected void scaleSet() {
    // Two pixels of the panel are kept free.
    int instWidth = Shisen.imagePanel.getWidth()-2;
    int instHeight = Shisen.imagePanel.getHeight()-2;
    // Recomputed from the raw sheet because the previous scaleSet left the fields holding
    // on-screen sizes.
    tileWidth = allTiles.getWidth(Shisen.imagePanel) / 11;
    tileHeight = allTiles.getHeight(Shisen.imagePanel) / 4;

    // One extra 1.3 tiles in each direction is reserved for the border ring where paths can run.
    double border = 1.3f;
    // Compares the panel aspect ratio with the board's, border included. If the panel is
    // relatively narrower, width decides the scale; otherwise height does.
    if ((float)instWidth/(float)instHeight < (float)tileWidth*(float)(boardColumns+border)/(float)(tileHeight*(boardRows+border))) // If size of the window limited by width
    {
      // Example: an 800 pixel panel width and 18 columns give 800/19.3, about 41.45 pixels per
      // grid step.
      double selectWidth = instWidth/(boardColumns+border);
      // Margin is scaled by the same factor as the tile. With tileMargin 4 and 40 pixel cells:
      // round(4*41.45/40) = 4.
      maxMargin = (int)Math.round(Shisen.tileMargin*selectWidth/tileWidth); // Calculate max margin
      // The image includes the margin, so 41.45+4 gives a maxWidth of 45, and height follows the
      // cell aspect ratio.
      selectWidth += maxMargin;
      double selectHeight = selectWidth*tileHeight/tileWidth;
      maxWidth = (int)selectWidth; // Scaled size of the image
      maxHeight = (int)selectHeight;
    }
    else // If size of the window limited by height
    {
      // Same computation as the branch above, driven by the panel height and row count.
      double selectHeight = instHeight/(boardRows+border);
      maxMargin = (int)Math.round(Shisen.tileMargin*selectHeight/tileHeight); // Calculate max margin
      selectHeight += maxMargin;
      double selectWidth = selectHeight*tileWidth/tileHeight;
      maxWidth = (int)selectWidth;
      maxHeight = (int)selectHeight;
    }
    // z counts cells in row-major order, matching tileImage indexes and tile ids.
    int z = 0;
    for (int j=0; j<4; j++)
    {
      for (int i=0; i<11; i++)
      {
        tileImage[z] = new BufferedImage(maxWidth, maxHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = tileImage[z].createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(allTiles, 0, 0, maxWidth, maxHeight, i*tileWidth, j*tileHeight, (i+1)*tileWidth, (j+1)*tileHeight, null);
        g.dispose();
        z++;
        // Stops after 43 images so the reference-pixel cell is not scaled into tileImage.
        if (z == 43)
          break;
      }
    }
    // Grid step is the scaled image size minus the margin, so neighbouring tile images overlap by
    // maxMargin pixels.
    tileHeight = tileImage[1].getHeight(Shisen.imagePanel) - maxMargin;
    tileWidth = tileImage[1].getWidth(Shisen.imagePanel) - maxMargin;

    Shisen.imagePanel.setLoaded = true;
    // 0 uses the sheet colour, 1 the user colour; any other value leaves the panel background
    // unchanged.
    switch (Shisen.background)
    {
      case 0 : Shisen.imagePanel.setBackground(Shisen.tileSet.backColor); break;
      case 1 : Shisen.imagePanel.setBackground(Shisen.udBackColor); break;
      default: break;
    }
    // The user path colour is used when Shisen.pathColor is set, otherwise the one read from the
    // sheet.
    if (Shisen.pathColor) Shisen.imagePanel.setPathColor(Shisen.udPathColor);
    else Shisen.imagePanel.setPathColor(Shisen.tileSet.pathColor);

    Shisen.jButtonNewGame.setEnabled(true);
    Shisen.jMenuItemNewGame.setEnabled(true);
    Shisen.imagePanel.numTiles = Shisen.tileSet.tilesLeft();
    System.gc();
  }

  /**
   * Loads the tile set
   */
  public void loadSetOld()
  {
    // Alternative loader that reads one image per tile from a folder instead of a sheet, and
    // scales them directly.
    System.out.println(Shisen.tileSetName);

    StringBuffer tileFileName = new StringBuffer("/zendaVio/images/.png");

    // Unlike scaleSet, the full panel size is used here.
    int instWidth = Shisen.imagePanel.getWidth();
    int instHeight = Shisen.imagePanel.getHeight();

    // Load the first tile to memory
    tileFileName.replace(0, tileFileName.length(), "/zendaVio/images/" + Shisen.tileSetName + "/01.png");
    // Tile 01 alone sets the raw tile size used for scaling all images.
    Image tile1 = Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(tileFileName.toString()));

    // Wait until the frames are loaded before proceeding
    MediaTracker mt = new MediaTracker(Shisen.imagePanel);
    try {
      mt.addImage(tile1, 0);
      mt.waitForID(0);
    }
    catch (Exception e) {};

    tileWidth = tile1.getWidth(Shisen.imagePanel);
    tileHeight = tile1.getHeight(Shisen.imagePanel);

    // Same width-or-height choice as scaleSet, but the margin is folded in by scaling with
    // tileWidth/(tileWidth-tileMargin) instead of adding it afterwards.
    double border = 1.3f;
    int scaledWidth;
    int scaledHeight;
    if ((float)instWidth/(float)instHeight < (float)tileWidth*(float)(boardColumns+border)/(float)(tileHeight*(boardRows+border))) // If size of the window limited by width
    {
      // For example 800/19.3 = 41.45, times 40/36 gives about 46.06 for a 40 pixel tile with
      // margin 4.
      double selectWidth = instWidth/(boardColumns+border)*tileWidth/(tileWidth-Shisen.tileMargin);
      double selectHeight = selectWidth*tileHeight/tileWidth;
      maxMargin = (int)((Shisen.tileMargin)*selectWidth/tileWidth); // Calculate max margin
      scaledWidth = (int)selectWidth; // Scaled size of the image
      scaledHeight = (int)selectHeight;
    }
    else // If size of the window limited by height
    {
      double selectHeight = instHeight/(boardRows+border)*tileHeight/(tileHeight-Shisen.tileMargin);
      double selectWidth = selectHeight*tileWidth/tileHeight;
      maxMargin = (int)(Shisen.tileMargin*selectHeight/tileHeight); // Calculate max margin
      scaledWidth = (int)selectWidth;
      scaledHeight = (int)selectHeight;
    }

    // Only images 00 to 12 are loaded into tileImage by this loader.
    for (int z=0; z<13; z++)
    {
      // Loading of all the frames to memory
      if (z<10) tileFileName.replace(0, tileFileName.length(), "/zendaVio/images/" + Shisen.tileSetName + "/0" + z + ".png");
      else tileFileName.replace(0, tileFileName.length(), "/zendaVio/images/" + Shisen.tileSetName + "/" + z + ".png");
      Image tile = Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(tileFileName.toString()));

      // Wait until the frames are loaded before proceeding
      try {
        mt.addImage(tile, 0);
        mt.waitForID(0);
      }
      catch (Exception e) {};

      // Creates a BufferImage from the frames and scales them
      tileImage[z] = new BufferedImage(scaledWidth, scaledHeight, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = tileImage[z].createGraphics();
      // Interpolation is set only when ip is true, choosing bilinear or bicubic by bl; otherwise
      // the graphics default applies.
      if (ip) {
        if (bl) g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        else g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
      }
      g.drawImage(tile, 0, 0, scaledWidth, scaledHeight, null);
      g.dispose();
    }

    // Load the reference pixel sif file
    Image refPixel = Toolkit.getDefaultToolkit().createImage(this.getClass().getResource("/zendaVio/images/" + Shisen.tileSetName + "/43.sif"));

    // Converts the sizes to the grid step, as scaleSet does.
    tileHeight = tileImage[1].getHeight(Shisen.imagePanel) - maxMargin;
    tileWidth = tileImage[1].getWidth(Shisen.imagePanel) - maxMargin;

    // Grab the background and line path colors of the reference pixel sif
    int[] colorarray = new int[2];
    // The two reference colours come from the first two pixels of a separate file, 43.sif, in the
    // tile folder.
    PixelGrabber pg = new PixelGrabber(refPixel, 0, 0, 2, 1, colorarray, 0, 2);
    try {
      pg.grabPixels();
    }
    catch (Exception e) {};
    System.out.println("test");
    backColor = new Color(colorarray[0]);
    pathColor = new Color(colorarray[1]);

    Shisen.imagePanel.setLoaded = true;
    switch (Shisen.background)
    {
      case 0 : Shisen.imagePanel.setBackground(Shisen.tileSet.backColor); break;
      case 1 : Shisen.imagePanel.setBackground(Shisen.udBackColor); break;
      default: break;
    }
    if (Shisen.pathColor) Shisen.imagePanel.setPathColor(Shisen.udPathColor);
    else Shisen.imagePanel.setPathColor(Shisen.tileSet.pathColor);

    Shisen.jButtonNewGame.setEnabled(true);
    Shisen.jMenuItemNewGame.setEnabled(true);
    Shisen.imagePanel.numTiles = Shisen.tileSet.tilesLeft();

    Shisen.imagePanel.repaint();
    System.gc();
  }


  /**
   * Frees up memory from unused images
   */
  public void deleteTable() {
    // Drops references to the first 36 scaled images so they can be garbage collected.
    for (int i=0; i<36; i++)
    {
      tileImage[i] = null;
    }
  }


  /**
   * Tests selection
   */
  public boolean testSelected(int x, int y)
  {
    // A click after a same-tiles highlight first clears that highlight and resets the selection
    // before handling the click.
    if (showSameTiles)
    {
      for (x1=0; x1<Shisen.tileSet.boardColumns; x1++)
      {
        for (y1=0; y1<Shisen.tileSet.boardRows; y1++)
        {
          tileIsSelected[x1][y1] = false;
        }
      }
      selectedCount = 0;
      showSameTiles = false;
      Shisen.imagePanel.repaint();
    }
    // Clicks on empty cells change nothing.
    if (tileContent[x][y] == EMPTY) return false; // if empty tile return false
    else if (selectedCount == 0) // if no tile was selected yet
    {
      // A cell can be highlighted while the count is 0, for example after a hint; clicking it
      // removes the highlight, and the count stays 0.
      if (tileIsSelected[x][y]) // deselect it if clicked twice
      {
        tileIsSelected[x][y] = false;
      }
      else
      {
        tileIsSelected[x][y] = true;
        selectedtileX[0] = x;
        selectedtileY[0] = y;
        selectedCount++;
      }
    }
    else if (selectedCount == 1) // one tile was already selected
    {
      // Clicking the already selected tile deselects it.
      if (tileIsSelected[x][y]) // deselect it if clicked twice
      {
        tileIsSelected[x][y] = false;
        selectedCount--;
      }
      else if (tileContent[selectedtileX[0]][selectedtileY[0]] != tileContent[x][y]) // if not same select it
      {
        // Switching to a different id: the old tile is unmarked and repainted while
        // selectedtileX[0] still points at it, so SELECT computes its rectangle before slot 0
        // moves to the new tile.
        tileIsSelected[selectedtileX[0]][selectedtileY[0]] = false;
        // Copied so the panel's repaint cannot affect a stored rectangle.
        Rectangle paintArea = new Rectangle(Shisen.tileSet.getClippingRectangle(SELECT));
        Shisen.imagePanel.repaint(paintArea.x, paintArea.y, paintArea.width, paintArea.height);
        tileIsSelected[x][y] = true;
        selectedtileX[0] = x;
        selectedtileY[0] = y;
        return false;
      }
      else
      {
        tileIsSelected[x][y] = true;
        selectedtileX[1] = x;
        selectedtileY[1] = y;
        selectedCount++;
      }
    }
    // Returns true only for two equal tiles joined by a path; point then holds that path, and the
    // caller is expected to call removeSelected.
    if (selectedCount == 2)
    {
      if (testPath(selectedtileX[0],selectedtileY[0],selectedtileX[1],selectedtileY[1]))
      {
        return true;
      }
      else
      {
        // Without a path both tiles are unmarked and selection starts again.
        selectedCount = 0;
        tileIsSelected[selectedtileX[0]][selectedtileY[0]] = false;
        tileIsSelected[selectedtileX[1]][selectedtileY[1]] = false;
      }
    }
    return false;
  }


  /**
   * Removes selected tiles
   */
  public void removeSelected() {
    // Valid only after testSelected returned true, because it relies on both selection slots.
    selectedCount = 0;
    tileIsSelected[selectedtileX[0]][selectedtileY[0]] = false;
    tileIsSelected[selectedtileX[1]][selectedtileY[1]] = false;
    tileContent[selectedtileX[0]][selectedtileY[0]] = EMPTY;
    tileContent[selectedtileX[1]][selectedtileY[1]] = EMPTY;
  }


  /**
   * Tests if path possible
   */
  boolean testPath(int x1, int y1, int x2, int y2) {
    // Old corners are cleared first so unused slots read -2 in getPoints.
    clearPath();
    if (findSimplePath(x1, y1, x2, y2)) return true;
    // Steps right, down, left and up from the first tile.
    int[] dx = new int [] {1,0,-1,0};
    int[] dy = new int [] {0,1,0,-1};

    for(int z=0; z<4; z++) {
      int x = x1 + dx[z];
      int y = y1 + dy[z];

      // Walks in a straight line over empty cells, including the border ring. From each cell it
      // tries a straight or one-corner path to the second tile, which allows up to two turns in
      // total. The bounds stop the walk one step past the ring, where getField would still report
      // EMPTY.
      while (getField(x,y) == EMPTY && x >= -1 && x <= boardColumns && y >= -1 && y <= boardRows) {
        // if there is a way from another side of the field
        if (findSimplePath(x,y,x2,y2)) {
          // findSimplePath wrote its corners from slot 0, so they shift up one place to make room
          // for the start tile. The loop runs from the top so no corner is overwritten before it
          // is copied.
          for (int i=3; i>0; i--) {
            point[i].setLocation(point[i-1].getLocation());
          }
          point[0].setLocation(x1,y1);
          return true;
        }
        x += dx[z]; y += dy[z];
      }
    }
    clearPath();
    return false;
  }


  /**
   * Tests if a path between tiles is a one line path
   */
  boolean isOneLinePath(int x1, int y1, int x2, int y2) {
    // Only cells strictly between the ends are checked, so adjacent tiles, or the same cell, give
    // true.
    if (x1 == x2) {
      // The range includes ring cells, which read as EMPTY.
      for (int i = Math.min(y1, y2) + 1; i < Math.max(y1, y2); i++)
        if (getField(x1,i) != EMPTY) return false;
      return true;
    }
    else if (y1 == y2) {
      for (int i = Math.min(x1, x2) + 1; i < Math.max(x1, x2); i++)
        if (getField(i, y1) != EMPTY) return false;
      return true;
    }
    return false;
  }

  /**
   * Tests if a path between tiles can be found
   */
  boolean findSimplePath(int x1, int y1, int x2, int y2) {
    // Tries a straight line first, then the two L shapes through the corners (x2,y1) and (x1,y2).
    boolean ret = false;

    if (isOneLinePath(x1, y1, x2, y2)) {
      point[0].setLocation(x1,y1);
      point[1].setLocation(x2,y2);
      ret = true;
    }
    else if (x1 != x2 && y1 != y2) {
      // The corner cell must itself be empty, because isOneLinePath checks only the cells between
      // its ends.
      if (getField(x2,y1) == EMPTY && isOneLinePath(x1,y1,x2,y1) && isOneLinePath(x2,y1,x2,y2)) {
        point[0].setLocation(x1,y1);
        point[1].setLocation(x2,y1);
        point[2].setLocation(x2,y2);
        ret = true;
      }
      else if (getField(x1,y2) == EMPTY && isOneLinePath(x1,y1,x1,y2) && isOneLinePath(x1,y2,x2,y2)) {
        // Records start, corner and end; point[3] stays as cleared by the caller.
        point[0].setLocation(x1,y1);
        point[1].setLocation(x1,y2);
        point[2].setLocation(x2,y2);
        ret = true;
      }
    }
    return ret;
  }


  /**
   * Searches for possible moves and displays that move to the user
   */
  boolean getHint() {
    // Each found pair gets the next index: 0, 1, 2 and so on.
    int hintPicLevel = 0; // index of the hint pair

    // The scan runs only when a new hint cycle starts; later calls step through the stored pairs.
    if (!Shisen.imagePanel.hintMode) {
      copyContent();
      Shisen.imagePanel.hintMode = true;

      // Clear all hint tiles
      for (int x=0; x<Shisen.tileSet.boardColumns; x++)
        for (int y=0; y<Shisen.tileSet.boardRows; y++)
          tileHistoryHint[x][y] = EMPTY;

      // Get all possible hints
      while (getHint_I()) {
        // Marking the pair HINT excludes it from the next search while it still blocks paths, so
        // each pair is found on the board left after the earlier ones.
        tileContent[x1][y1] = HINT;
        tileContent[x2][y2] = HINT;
        tileHistoryHint[x1][y1] = hintPicLevel;
        tileHistoryHint[x2][y2] = hintPicLevel;
        hintPicLevel++;
      }
      // copyHistory restores the real layout saved by copyContent before the scan.
      numHints = hintPicLevel;
      // getHint_I also overwrote point with its last path search; only the tile grid is restored.
      copyHistory();
    }

    // Select the tiles of the current hint
    for (int x=0; x<Shisen.tileSet.boardColumns; x++)
      for (int y=0; y<Shisen.tileSet.boardRows; y++)
        tileIsSelected[x][y] = false;
    // Highlights the pair whose index equals hintCount. With numHints 2, calls show pair 0, then
    // pair 1, then nothing. The third call pushes hintCount to 3, above 2, so the cycle ends and
    // the next call rescans.
    for (int x=0; x<Shisen.tileSet.boardColumns; x++)
      for (int y=0; y<Shisen.tileSet.boardRows; y++)
        if (tileHistoryHint[x][y]==hintCount)
          tileIsSelected[x][y] = true;
    hintCount++;

    // Turn off hint mode
    if (hintCount > numHints) {
      // Resets so the next call starts a fresh scan of the current board.
      hintCount = 0;
      Shisen.imagePanel.hintMode = false;
    }

    Shisen.imagePanel.repaint();
    // Returns false when the scan found no movable pair at all.
    if (numHints == 0)
      return false;
    else
      return true;
  }


  /**
   * Finds a hint
   */
  boolean getHint_I() {
    // Per-id count of cells that were examined without finding a partner; once 4 are counted, that
    // id is skipped. The array is indexed by tile id.
    short[] tileCount = new short [45];

    for (short i=0; i < 45; i++)
      tileCount[i] = 0;
    // -1 signals no pair found to anyone who reads the fields after a false result.
    x1 = x2 = y1 = y2 = -1;

    for (int x=0; x<boardColumns; x++) {
      for (int y=0; y<boardRows; y++) {
        // HINT and EMPTY are tested before they could be used as an index into tileCount.
        if (getField(x,y) != HINT && getField(x,y) != EMPTY && tileCount[getField(x,y)] != 4) {
          int value = getField(x,y);
          for (int x2=0; x2<boardColumns; x2++) {
            for (int y2=0; y2<boardRows; y2++) {
              // The local x2/y2 loop counters shadow the fields, so the result is stored through
              // this.
              if (x2 != x || y2 != y) // only if positions are different
                if (getField(x2,y2) == value) // compare tile values
                  if (testPath(x,y,x2,y2)) {
                    // Returns the first pair in column-major order; point keeps the path of this
                    // pair.
                    this.x1 = x;
                    this.x2 = x2;
                    this.y1 = y;
                    this.y2 = y2;
                    return true;
                  }
            }
          }
          // Reached only when this cell had no partner with a path.
          tileCount[value]++;
        }
      }
    }
    return false;
  }


  /**
   * Tests if a game is solvable
   */
  boolean isSolvable(boolean save) {
    // With save, the board is snapshotted so the probe can run destructively on tileContent; this
    // overwrites tileHistory.
    if (save) copyContent();

    // Removes the first pair found each time; the board counts as solvable only if this greedy
    // order empties it.
    while (getHint_I()) // while there is a possible move
    {
      setField(x1,y1, EMPTY); // remove the pair
      setField(x2,y2, EMPTY);
    }

    // Counts before restoring, since the restore brings the tiles back.
    int cont = tilesLeft();

    // Without save, the board is left in its partly cleared state.
    if (save) copyHistory();
    return (cont == 0);
  }


  /**
   * Gets number of tiles left
   */
  protected int tilesLeft() {
    // Counts non-empty cells; HINT cells count as tiles.
    int cont = 0;
    for (int x=0; x<boardColumns; x++)
      for (int y=0; y<boardRows; y++)
        if (getField(x, y) != EMPTY) cont++;
    return cont;
  }


  /**
   * Shows all instances of the same tile
   */
  void showSameTiles(int pX, int pY) {
    // Negative coordinates, such as a click outside the board, are ignored.
    if (pX >= 0 && pY >= 0) {
      if (tileContent[pX][pY] != EMPTY) {
        // Second click on the same tile to restore and skip the rest
        if (showSameTiles && tileIsSelected[pX][pY]) {
          // The showSameTiles flag stays set, so testSelected still runs its reset on the next
          // click.
          for (x1=0; x1<Shisen.tileSet.boardColumns; x1++) {
            for (y1=0; y1<Shisen.tileSet.boardRows; y1++) {
              tileIsSelected[x1][y1] = false;
            }
          }
        }
        else {
          // Any click selection is dropped before highlighting.
          for (x1=0; x1<Shisen.tileSet.boardColumns; x1++) {
            for (y1=0; y1<Shisen.tileSet.boardRows; y1++) {
              tileIsSelected[x1][y1] = false;
            }
          }
          // Resetting the count keeps testSelected from pairing with a tile that is no longer
          // highlighted.
          selectedCount = 0;
          showSameTiles = true;
          // Display all the same tiles
          for (x1=0; x1<Shisen.tileSet.boardColumns; x1++) {
            for (y1=0; y1<Shisen.tileSet.boardRows; y1++) {
              if (tileContent[x1][y1] == tileContent[pX][pY]) {
                tileIsSelected[x1][y1] = true;
              }
            }
          }
        }
      }
    }
  }


  /**
   * Restore tile history
   */
  void copyHistory() {
    // Restores the snapshot taken by copyContent; only the active board region is copied.
    for (int x=0; x<Shisen.tileSet.boardColumns; x++)
      for (int y=0; y<Shisen.tileSet.boardRows; y++) {
        tileContent[x][y] = tileHistory[x][y];
      }
  }


  /**
   * Backup current tile layout
   */
  void copyContent() {
    // Snapshot for temporary probing by getHint and isSolvable.
    for (int x=0; x<Shisen.tileSet.boardColumns; x++)
      for (int y=0; y<Shisen.tileSet.boardRows; y++) {
        tileHistory[x][y] = tileContent[x][y];
      }
  }


  /**
   * Restore tile history restart
   */
  protected void copyHistoryRestart() {
    // Restores the layout saved when the game was started.
    for (int x=0; x<Shisen.tileSet.boardColumns; x++)
      for (int y=0; y<Shisen.tileSet.boardRows; y++) {
        tileContent[x][y] = tileHistoryRestart[x][y];
      }
  }


  /**
   * Backup current tile layout restart
   */
  protected void copyContentRestart() {
    // Saves the layout for later restarts.
    for (int x=0; x<Shisen.tileSet.boardColumns; x++)
      for (int y=0; y<Shisen.tileSet.boardRows; y++) {
        tileHistoryRestart[x][y] = tileContent[x][y];
      }
  }


  /**
   * Restore tile history undo
   */
  protected void copyHistoryUndo() {
    // Restores the layout saved by copyContentUndo.
    for (int x=0; x<Shisen.tileSet.boardColumns; x++)
      for (int y=0; y<Shisen.tileSet.boardRows; y++) {
        tileContent[x][y] = tileHistoryUndo[x][y];
      }
  }


  /**
   * Backup current tile layout undo
   */
  protected void copyContentUndo() {
    // Saves the current layout so one undo step can return to it.
    for (int x=0; x<Shisen.tileSet.boardColumns; x++)
      for (int y=0; y<Shisen.tileSet.boardRows; y++) {
        tileHistoryUndo[x][y] = tileContent[x][y];
      }
  }


  /**
   * Calculates area to repaint
   */
  Rectangle getClippingRectangle(int mode) {
    // Starts empty; an unknown mode returns a zero-size rectangle.
    Rectangle paintArea = new Rectangle();

    switch(mode) {
      // Rectangle around one selected tile.
      case SELECT: {
      // Slot 0 is used when one tile or no tile is selected, and slot 1 once the second tile is
      // chosen.
      if (selectedCount == 1 || selectedCount == 0) {
        paintArea.x = selectedtileX[0] * tileWidth + Shisen.imagePanel.xOffset + maxMargin;
        paintArea.y = selectedtileY[0] * tileHeight + Shisen.imagePanel.yOffset;
        paintArea.height = tileHeight;
        paintArea.width = tileWidth;
      }
      // The second tile's rectangle replaces the first's.
      if (selectedCount == 2) {
        paintArea.x = selectedtileX[1] * tileWidth + Shisen.imagePanel.xOffset + maxMargin;
        paintArea.y = selectedtileY[1] * tileHeight + Shisen.imagePanel.yOffset;
        paintArea.height = tileHeight;
        paintArea.width = tileWidth;
      }
      break;}
    // Covers both tiles and the path drawn between them.
    case PICKUP: {
      // get distance
      if (selectedtileX[0] <= selectedtileX[1]) {
        // Spans from the left tile to the right one plus the margin. For columns 2 and 5 the width
        // is maxMargin plus 4 tile widths.
        paintArea.x = selectedtileX[0] * tileWidth + Shisen.imagePanel.xOffset;
        paintArea.width = maxMargin + tileWidth * (selectedtileX[1] - selectedtileX[0] + 1);
      }
      else {
        paintArea.x = selectedtileX[1] * tileWidth + Shisen.imagePanel.xOffset;
        paintArea.width = maxMargin + tileWidth * (selectedtileX[0] - selectedtileX[1] + 1);
      }
      if (selectedtileY[0] <= selectedtileY[1]) {
        paintArea.y = selectedtileY[0] * tileHeight + Shisen.imagePanel.yOffset;
        paintArea.height = maxMargin + tileHeight * (selectedtileY[1] - selectedtileY[0] + 1);
      }
      else
      {
        paintArea.y = selectedtileY[1] * tileHeight + Shisen.imagePanel.yOffset;
        paintArea.height = maxMargin + tileHeight * (selectedtileY[0] - selectedtileY[1] + 1);
      }
      // Path corners can lie in the border ring, outside the tiles' box, so the box is extended to
      // each corner pixel.
      getPoints();
      for (int i = 0; i < Shisen.tileSet.nPoints; i++) {
        paintArea.add(Shisen.tileSet.xPoints[i], Shisen.tileSet.yPoints[i]);
      }
      // Grows by a tenth of the tile width on each side so the width of the drawn line stays
      // inside the area.
      paintArea.grow(Shisen.tileSet.tileWidth / 10, Shisen.tileSet.tileWidth / 10);
      break;
    }
    // Whole board area for a full repaint.
    case TEST: {
      paintArea.x = Shisen.imagePanel.xOffset + maxMargin;
      paintArea.y = Shisen.imagePanel.yOffset;
      paintArea.height = boardRows * tileHeight + maxMargin;
      paintArea.width = boardColumns * tileWidth;
      break;
    }
    default:break;
    }
    return paintArea;
  }
}
