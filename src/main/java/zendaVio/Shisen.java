/*
 * Main window of the game. Holds the settings and the shared parts as static fields, which every
 * other class reads and writes: the board panel, the tile set, the fireworks, the toolbar buttons
 * and menu items whose enabled state the tile set and the panel switch. Builds menus and toolbar,
 * loads the first tile set listed in tiles.txt, and runs a one-second clock that counts the game
 * time and notices the end of a game, which leads to the hall of fame and the fireworks.
 */
package zendaVio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.DecimalFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.Timer;

public class Shisen extends JFrame
{
  // PARTS
  static ImagePanel imagePanel;
  static TileSet tileSet;
  static Firework firework;

  // SETTINGS
  /**
   * 0 = colour of the tile set, 1 = user colour, 2 = gradient, 3 = image.
   */
  static int background = 0;
  static int gradientType = 0;
  static int difficulty = 0;
  static int delay = 500;
  static int tileMargin = 0;
  static int tileSetIndex = 0;
  /**
   * Index of the board size, 0 to 5, in the order of boardColumns and boardRows below.
   */
  static int boardSize = 1;
  static Color udBackColor = new Color(0, 90, 60);
  static Color udGradientColor1 = new Color(0, 40, 90);
  static Color udGradientColor2 = new Color(120, 180, 255);
  static Color udPathColor = Color.red;
  static boolean pathColor = false;
  static boolean tiledBackground = false;
  static boolean onlySolvableGames = false;
  static boolean fadeOut = true;
  static boolean antiAliasing = true;
  static boolean interpolateImage = true;
  static boolean toolBar = true;
  static StringBuffer tileSetName = new StringBuffer();
  static StringBuffer backImage = new StringBuffer();
  static String tileSetLongName = "";

  // STATE
  static boolean cheated = false;
  static boolean initialized = false;
  static boolean vmIBM = System.getProperty("java.vm.vendor").startsWith("IBM");
  static boolean vmVersion13 = System.getProperty("java.version").startsWith("1.3");
  /**
   * Seconds of the running game, counted by the clock timer while a game is started and not
   * paused.
   */
  static int clockCount = 0;
  static DecimalFormat dF = new DecimalFormat("00");

  static final int[] boardColumns = {14, 18, 21, 24, 27, 31};
  static final int[] boardRows = {6, 8, 10, 12, 14, 16};

  // WIDGETS
  static JToolBar jToolBar1;
  static JButton jButtonNewGame, jButtonRestart, jButtonUndo, jButtonSolvable, jButtonFind;
  static JToggleButton jToggleButtonPause;
  static JMenuItem jMenuItemNewGame, jMenuItemRestart, jMenuItemUndo, jMenuItemSolvable, jMenuItemFind;
  static JCheckBoxMenuItem jMenuItemPause;
  JLabel jLabelClock = new JLabel("00:00");
  Timer clockTimer;
  ResourceBundle bundle = ResourceBundle.getBundle("zendaVio/zendaVio");

  public Shisen()
  {
    Frame splash = SplashWindow.splash(Toolkit.getDefaultToolkit().createImage(getClass().getResource("/zendaVio/resources/splash.png")));
    initComponents();

    // The first entry of the tile set list is loaded at start
    try
    {
      InputStreamReader isr = new InputStreamReader(getClass().getResourceAsStream("/zendaVio/images/tiles.txt"));
      StringTokenizer st = new StringTokenizer(new LineNumberReader(isr).readLine(), ";");
      tileSetName.append(st.nextToken());
      tileSetLongName = st.nextToken();
      tileMargin = Integer.parseInt(st.nextToken());
      isr.close();
    }
    catch (IOException e) {}
    setTitle(bundle.getString("Frame_Title") + " - " + tileSetLongName);

    tileSet = new TileSet();
    imagePanel.setAntiAlias(antiAliasing);
    imagePanel.setInterpolation(interpolateImage);
    tileSet.loadSet();
    tileSet.newGame();
    initialized = true;

    clockTimer = new Timer(1000, new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        clockTick();
      }
    });
    clockTimer.start();

    show();
    splash.dispose();
  }

  private void initComponents()
  {
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    // Toolbar
    jToolBar1 = new JToolBar();
    jButtonNewGame = (JButton) addButton(new JButton(), "Menu_NewGame");
    jButtonRestart = (JButton) addButton(new JButton(), "Menu_Restart");
    jButtonUndo = (JButton) addButton(new JButton(), "Menu_Undo");
    jButtonFind = (JButton) addButton(new JButton(), "Menu_Find");
    jButtonSolvable = (JButton) addButton(new JButton(), "Menu_Solvable");
    jToggleButtonPause = (JToggleButton) addButton(new JToggleButton(), "Menu_Pause");
    jToolBar1.setVisible(toolBar);
    getContentPane().add(jToolBar1, BorderLayout.NORTH);

    // Menus
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenuGame = new JMenu(bundle.getString("Menu_Game"));
    jMenuItemNewGame = addItem(jMenuGame, new JMenuItem(), "Menu_NewGame", KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
    jMenuItemRestart = addItem(jMenuGame, new JMenuItem(), "Menu_Restart", KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK));
    jMenuItemUndo = addItem(jMenuGame, new JMenuItem(), "Menu_Undo", KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK));
    jMenuItemFind = addItem(jMenuGame, new JMenuItem(), "Menu_Find", KeyStroke.getKeyStroke(KeyEvent.VK_H, 0));
    jMenuItemSolvable = addItem(jMenuGame, new JMenuItem(), "Menu_Solvable", null);
    jMenuItemPause = (JCheckBoxMenuItem) addItem(jMenuGame, new JCheckBoxMenuItem(), "Menu_Pause", KeyStroke.getKeyStroke(KeyEvent.VK_P, 0));
    jMenuGame.addSeparator();
    addItem(jMenuGame, new JMenuItem(), "Menu_HallOfFame", null);
    jMenuGame.addSeparator();
    addItem(jMenuGame, new JMenuItem(), "Menu_Exit", null);
    jMenuBar1.add(jMenuGame);

    JMenu jMenuBoard = new JMenu(bundle.getString("Menu_Board"));
    ButtonGroup sizes = new ButtonGroup();
    for (int i = 0; i < boardColumns.length; i++)
    {
      final int size = i;
      JRadioButtonMenuItem item = new JRadioButtonMenuItem(boardColumns[i] + " x " + boardRows[i], i == boardSize);
      item.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          setBoardSize(size);
        }
      });
      sizes.add(item);
      jMenuBoard.add(item);
    }
    jMenuBar1.add(jMenuBoard);

    JMenu jMenuSettings = new JMenu(bundle.getString("Menu_Settings"));
    addItem(jMenuSettings, new JMenuItem(), "Menu_Settings", null);
    addItem(jMenuSettings, new JMenuItem(), "TileSet_Title", null);
    jMenuBar1.add(jMenuSettings);

    JMenu jMenuHelp = new JMenu(bundle.getString("Menu_Help"));
    addItem(jMenuHelp, new JMenuItem(), "Help_Rules", null);
    addItem(jMenuHelp, new JMenuItem(), "Help_Playing", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
    addItem(jMenuHelp, new JMenuItem(), "Help_About", null);
    jMenuBar1.add(jMenuHelp);
    setJMenuBar(jMenuBar1);

    // Board
    imagePanel = new ImagePanel();
    imagePanel.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent evt)
      {
        imagePanel.panelMousePressed(evt);
      }

      public void mouseReleased(MouseEvent evt)
      {
        imagePanel.panelMouseReleased(evt);
      }
    });
    imagePanel.addComponentListener(new ComponentAdapter()
    {
      public void componentResized(ComponentEvent evt)
      {
        imagePanel.setGradient(udGradientColor1, udGradientColor2);
        imagePanel.formComponentResized(evt);
      }
    });
    getContentPane().add(imagePanel, BorderLayout.CENTER);
    getContentPane().add(jLabelClock, BorderLayout.SOUTH);
    // pack lays the panel out at this size now, as the tile set is scaled to it before the window shows
    imagePanel.setPreferredSize(new Dimension(800, 520));
    pack();
    setLocationRelativeTo(null);
  }

  /**
   * Gives a toolbar button its text and its action, named by the bundle key.
   */
  private AbstractButton addButton(AbstractButton button, final String key)
  {
    button.setText(bundle.getString(key));
    button.setFocusable(false);
    button.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        menuAction(key);
      }
    });
    jToolBar1.add(button);
    return button;
  }

  /**
   * Gives a menu item its text, key and action, named by the bundle key.
   */
  private JMenuItem addItem(JMenu menu, JMenuItem item, final String key, KeyStroke accelerator)
  {
    item.setText(bundle.getString(key));
    item.setAccelerator(accelerator);
    item.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        menuAction(key);
      }
    });
    menu.add(item);
    return item;
  }

  /**
   * Runs the job of the menu item or toolbar button with the given bundle key.
   */
  void menuAction(String key)
  {
    // Any other job ends a hint cycle and clears its marks, as a click on the board does, so the
    // next hint scans the board anew
    if (imagePanel.hintMode && !key.equals("Menu_Find"))
    {
      for (int x = 0; x < tileSet.boardColumns; x++)
        for (int y = 0; y < tileSet.boardRows; y++)
          tileSet.tileIsSelected[x][y] = false;
      imagePanel.hintMode = false;
      tileSet.hintCount = 0;
    }
    if (key.equals("Menu_NewGame"))
      newGame();
    else if (key.equals("Menu_Restart"))
    {
      setPaused(false);
      tileSet.restartGame();
    }
    else if (key.equals("Menu_Undo"))
    {
      tileSet.copyHistoryUndo();
      imagePanel.numTiles = tileSet.tilesLeft();
      jButtonUndo.setEnabled(false);
      jMenuItemUndo.setEnabled(false);
    }
    else if (key.equals("Menu_Find"))
    {
      cheated = true;
      if (!tileSet.getHint())
        JOptionPane.showMessageDialog(this, bundle.getString("Dialog_NoPair"));
    }
    else if (key.equals("Menu_Solvable"))
      JOptionPane.showMessageDialog(this, bundle.getString(tileSet.isSolvable(true) ? "Dialog_Solvable" : "Dialog_NotSolvable"));
    else if (key.equals("Menu_Pause"))
      setPaused(!imagePanel.gamePaused);
    else if (key.equals("Menu_HallOfFame"))
      new HallDialog(this, true).show();
    else if (key.equals("Menu_Exit"))
      System.exit(0);
    else if (key.equals("Menu_Settings"))
      new OptionsDialog(this, true).show();
    else if (key.equals("TileSet_Title"))
      new LoadTileSet(this, true).show();
    else if (key.equals("Help_About"))
      new HelpDialog(this, true, 0).show();
    else if (key.equals("Help_Rules"))
      new HelpDialog(this, true, 1).show();
    else if (key.equals("Help_Playing"))
      new HelpDialog(this, true, 2).show();
    imagePanel.repaint();
  }

  /**
   * Starts a new game, ending the fireworks or a pause first.
   */
  void newGame()
  {
    if (imagePanel.animation)
      firework.stop();
    setPaused(false);
    tileSet.newGame();
  }

  void setPaused(boolean paused)
  {
    imagePanel.gamePaused = paused;
    jToggleButtonPause.setSelected(paused);
    jMenuItemPause.setSelected(paused);
  }

  void setBoardSize(int size)
  {
    boardSize = size;
    tileSet.boardColumns = boardColumns[size];
    tileSet.boardRows = boardRows[size];
    menuAction("Menu_NewGame");
    new ScaleSetWorker(imagePanel).start();
  }

  /**
   * Counts and shows the game time, and ends the game once the last pair has gone.
   */
  void clockTick()
  {
    if (imagePanel.gameStarted && !imagePanel.gamePaused)
      clockCount++;
    jLabelClock.setText(dF.format(clockCount / 60) + ":" + dF.format(clockCount % 60));
    if (imagePanel.gameStarted && imagePanel.numTiles == 0)
      gameWon();
  }

  void gameWon()
  {
    // Holds the clock; the next new game resets it
    imagePanel.gameStarted = false;
    jMenuItemPause.setEnabled(false);
    jToggleButtonPause.setEnabled(false);
    String name = System.getProperty("user.name");
    HallDialog hall = new HallDialog(this, true);
    int rank = hall.testRank(clockCount);
    if (rank > 0)
    {
      String input = JOptionPane.showInputDialog(this, bundle.getString("Dialog_Name"), name);
      if (input != null && input.trim().length() > 0)
        name = input.trim();
      hall.insertRank(rank, name, clockCount);
      hall.saveHall();
      hall.show();
    }
    firework = new Firework(name);
  }

  /**
   * Lets the player choose a background image file; it is loaded into the panel and shown.
   */
  static void loadBackgroundImage(Frame parent)
  {
    JFileChooser fc = new JFileChooser(new File(backImage.toString()));
    fc.setAccessory(new ImagePreview(fc));
    if (fc.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)
    {
      backImage.replace(0, backImage.length(), fc.getSelectedFile().getPath());
      imagePanel.setImage();
      background = 3;
    }
  }

  public static void main(String[] args)
  {
    new Shisen();
  }
}
