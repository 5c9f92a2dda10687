/*
 * Drives the running game from JUnit: one Shisen window is started once for the whole class
 * through its main method, and each test reaches it through the static parts Shisen holds. Before
 * each test the board goes back to size index 1 and a new game is dealt, so tests start from a
 * full 18 by 8 board of 144 tiles. Swing state is read and changed on the event dispatch thread
 * through edt. Dialogs that menu jobs open are found by polling the open windows, because a modal
 * dialog blocks the thread that shows it. Tests share one frame and tile set, so each one relies
 * on the reset in newGame.
 */
package zendaVio;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the game as Shisen.main starts it (under Xvfb) and drives it through its menus, toolbar and
 * board clicks.
 */
public class ShisenTest
{
  /**
   * The single game window; the Shisen constructor calls show before main returns, so it is
   * already showing when the tests look it up.
   */
  static Shisen frame;
  /**
   * The same object as Shisen.tileSet; tests read and write its board arrays directly.
   */
  static TileSet set;

  @BeforeClass
  public static void startGame() throws Exception
  {
    // Removes a hall of fame file left in the working directory, so the rank asserts start from an
    // empty table.
    new File("HallOfFame.dat").delete();
    Shisen.main(new String[0]);
    // getFrames also lists the splash frame, and only the Shisen instance is kept.
    for (Frame f : Frame.getFrames())
      if (f instanceof Shisen)
        frame = (Shisen) f;
    set = Shisen.tileSet;
    // Both are static settings that the game reads, so setting them here holds for every later
    // test.
    Shisen.fadeOut = false;
    Shisen.delay = 0;
  }

  @Before
  public void newGame() throws Exception
  {
    // Index 1 picks 18 columns and 8 rows from Shisen's tables, the 144 cells that the tile counts
    // asserted below assume.
    Shisen.boardSize = 1;
    Shisen.onlySolvableGames = false;
    // menuAction first ends any hint mode; then newGame stops fireworks, lifts a pause and deals.
    edt(() -> { frame.menuAction("Menu_NewGame"); return null; });
  }

  static <T> T edt(Callable<T> job) throws Exception
  {
    // invokeAndWait runs the task on the event dispatch thread and returns once it is done. get
    // then returns the job's value or rethrows its failure wrapped in an ExecutionException, so a
    // failed assert inside a job fails the test. invokeAndWait throws an Error if it is called
    // from that thread itself.
    FutureTask<T> task = new FutureTask<T>(job);
    SwingUtilities.invokeAndWait(task);
    return task.get();
  }

  /** Presses the left button on a board cell through the panel's own mouse listener. */
  static void click(int col, int row) throws Exception
  {
    // Aims at the centre of the cell. For example, with xOffset 10, maxMargin 4, tileWidth 40 and
    // col 2: 10 + 4 + 80 + 20 = 114. Rows get no margin term.
    final int x = Shisen.imagePanel.xOffset + set.maxMargin + col * set.tileWidth + set.tileWidth / 2;
    final int y = Shisen.imagePanel.yOffset + row * set.tileHeight + set.tileHeight / 2;
    edt(() -> {
      // dispatchEvent reaches the mouse listener that the frame added, which calls
      // panelMousePressed. No release event is sent.
      Shisen.imagePanel.dispatchEvent(new MouseEvent(Shisen.imagePanel, MouseEvent.MOUSE_PRESSED,
          System.currentTimeMillis(), InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1));
      return null;
    });
  }

  /** Removes the first pair that has a path, by two clicks, and waits for it to go. */
  static void removePair() throws Exception
  {
    // The pair's cells are read from x1, y1, x2 and y2 right after the search fills them.
    assertTrue(edt(() -> set.getHint_I()));
    int x1 = set.x1, y1 = set.y1, x2 = set.x2, y2 = set.y2;
    int before = set.tilesLeft();
    click(x1, y1);
    click(x2, y2);
    // Polls at most 100 times 20 ms, about two seconds, for the tile count to drop by two.
    for (int i = 0; i < 100 && Shisen.imagePanel.numTiles != before - 2; i++)
      Thread.sleep(20);
    assertEquals(before - 2, Shisen.imagePanel.numTiles);
    // Only the first cell of the pair is checked as emptied.
    assertEquals(set.EMPTY, set.tileContent[x1][y1]);
  }

  /** Runs a job that opens a modal dialog and returns the dialog once it shows. */
  static JDialog openDialog(final String key) throws Exception
  {
    // Copied before the job runs, so a dialog that was already open is not mistaken for the new
    // one.
    java.util.List<Window> before = java.util.Arrays.asList(Window.getWindows());
    // invokeLater, not edt: showing a modal dialog blocks until it closes, so invokeAndWait would
    // hang the test thread.
    SwingUtilities.invokeLater(() -> frame.menuAction(key));
    // Waits about five seconds, 250 rounds of 20 ms, before failing.
    for (int i = 0; i < 250; i++)
    {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && !before.contains(w))
          return (JDialog) w;
      Thread.sleep(20);
    }
    throw new AssertionError("no dialog for " + key);
  }

  static void close(final JDialog dialog) throws Exception
  {
    // Disposing the modal dialog lets the menuAction call that showed it return.
    edt(() -> { dialog.dispose(); return null; });
  }

  @SuppressWarnings("unchecked")
  static <T extends Component> T find(Container c, Class<T> type, String text)
  {
    // Depth first in component order, returning the first match. With text null any instance of
    // the type matches. Otherwise it must be an AbstractButton whose text equals the text exactly.
    for (Component child : c.getComponents())
    {
      if (type.isInstance(child) && (text == null
          || child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())))
        return (T) child;
      if (child instanceof Container)
      {
        T found = find((Container) child, type, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  static String message(JDialog dialog)
  {
    // Throws a NullPointerException if the dialog holds no JOptionPane.
    return String.valueOf(find(dialog, JOptionPane.class, null).getMessage());
  }

  static String text(String key)
  {
    // Uses the frame's own bundle, so the asserts hold for whatever locale it loaded.
    return frame.bundle.getString(key);
  }

  static int emptyCells()
  {
    int n = 0;
    for (int x = 0; x < set.boardColumns; x++)
      for (int y = 0; y < set.boardRows; y++)
        if (set.tileContent[x][y] == set.EMPTY)
          n++;
    return n;
  }

  /** Leaves only two crossed pairs on the board, which no path of two bends can join. */
  static void deadlock()
  {
    for (int x = 0; x < set.boardColumns; x++)
      for (int y = 0; y < set.boardRows; y++)
        set.tileContent[x][y] = set.EMPTY;
    // Cells 5 to 6 by 3 to 4 fit even the smallest board, 14 by 6. The cells are written directly,
    // with no repaint.
    set.tileContent[5][3] = set.tileContent[6][4] = 1;
    set.tileContent[6][3] = set.tileContent[5][4] = 2;
  }

  @Test
  public void startShowsLoadedBoard()
  {
    assertTrue(frame.isShowing());
    assertTrue(Shisen.initialized);
    assertTrue(Shisen.imagePanel.setLoaded);
    // 144 is 18 times 8.
    assertEquals(144, Shisen.imagePanel.numTiles);
    assertEquals(text("Frame_Title") + " - " + Shisen.tileSetLongName, frame.getTitle());
  }

  @Test
  public void matchingPairIsRemovedAndOtherPairIsNot() throws Exception
  {
    removePair();
    assertTrue(Shisen.imagePanel.gameStarted);
    assertTrue(Shisen.jButtonUndo.isEnabled());

    int a = -1, b = -1;
    // a becomes the first filled cell of row 0, and b the next filled cell whose tile differs from
    // it; the loop stops once b is set.
    for (int x = 0; x < set.boardColumns && b < 0; x++)
      if (set.tileContent[x][0] != set.EMPTY)
        if (a < 0) a = x;
        else if (set.tileContent[x][0] != set.tileContent[a][0]) b = x;
    click(a, 0);
    click(b, 0);
    Thread.sleep(100);
    // Still 142 after the first pair: the mismatched clicks remove nothing, and the selection
    // moves from a to b.
    assertEquals(142, Shisen.imagePanel.numTiles);
    assertTrue(set.tileIsSelected[b][0]);
    assertFalse(set.tileIsSelected[a][0]);
  }

  @Test
  public void newGameDealsFullBoard() throws Exception
  {
    removePair();
    // doClick runs the listener that addButton attached, which calls menuAction with Menu_NewGame.
    edt(() -> { Shisen.jButtonNewGame.doClick(); return null; });
    assertEquals(0, emptyCells());
    assertFalse(Shisen.imagePanel.gameStarted);
    assertFalse(Shisen.jButtonUndo.isEnabled());
  }

  @Test
  public void restartReturnsToDealtLayout() throws Exception
  {
    int first = set.tileContent[0][0];
    removePair();
    removePair();
    edt(() -> { Shisen.jMenuItemRestart.doClick(); return null; });
    assertEquals(0, emptyCells());
    // Restart brings back the dealt layout itself, checked through the tile first dealt at 0,0.
    assertEquals(first, set.tileContent[0][0]);
    assertEquals(0, Shisen.clockCount);
  }

  @Test
  public void undoBringsBackLastPair() throws Exception
  {
    removePair();
    removePair();
    edt(() -> { Shisen.jButtonUndo.doClick(); return null; });
    // Two pairs went and one came back, which leaves 2 empty cells and 142 tiles. menuAction
    // disables undo after a single step.
    assertEquals(2, emptyCells());
    assertEquals(142, Shisen.imagePanel.numTiles);
    assertFalse(Shisen.jMenuItemUndo.isEnabled());
  }

  @Test
  public void findMarksPairAndCheat() throws Exception
  {
    // Find sets cheated, and the hint marks exactly two tiles as selected without removing any.
    edt(() -> { Shisen.jButtonFind.doClick(); return null; });
    assertTrue(Shisen.cheated);
    int marked = 0;
    for (int x = 0; x < set.boardColumns; x++)
      for (int y = 0; y < set.boardRows; y++)
        if (set.tileIsSelected[x][y])
          marked++;
    assertEquals(2, marked);
    assertEquals(0, emptyCells());

    // a hint mark reached with no tile chosen is dropped, and later clicks still pair tiles
    edt(() -> {
      for (int x = 0; x < set.boardColumns; x++)
        for (int y = 0; y < set.boardRows; y++)
          if (set.tileIsSelected[x][y] && set.selectedCount == 0)
            set.testSelected(x, y);
      return null;
    });
    removePair();
  }

  @Test
  public void findWithoutPairTellsPlayer() throws Exception
  {
    // With only crossed pairs left the hint search fails, so menuAction shows the Dialog_NoPair
    // message.
    edt(() -> { deadlock(); return null; });
    JDialog dialog = openDialog("Menu_Find");
    assertEquals(text("Dialog_NoPair"), message(dialog));
    close(dialog);
  }

  @Test
  public void solvableCheckAnswersAndKeepsBoard() throws Exception
  {
    Shisen.onlySolvableGames = true;
    edt(() -> { frame.menuAction("Menu_NewGame"); return null; });
    JDialog dialog = openDialog("Menu_Solvable");
    assertEquals(text("Dialog_Solvable"), message(dialog));
    close(dialog);
    // The check leaves every cell filled.
    assertEquals(0, emptyCells());

    edt(() -> { deadlock(); return null; });
    dialog = openDialog("Menu_Solvable");
    assertEquals(text("Dialog_NotSolvable"), message(dialog));
    close(dialog);
  }

  @Test
  public void pauseHoldsClockAndClicks() throws Exception
  {
    removePair();
    // The toggle button runs Menu_Pause, and setPaused keeps the check box menu item in step.
    edt(() -> { Shisen.jToggleButtonPause.doClick(); return null; });
    assertTrue(Shisen.imagePanel.gamePaused);
    assertTrue(Shisen.jMenuItemPause.isSelected());
    int count = Shisen.clockCount;
    // clockTick counts only while a game is started and not paused; removePair started this one.
    edt(() -> { frame.clockTick(); return null; });
    assertEquals(count, Shisen.clockCount);
    assertTrue(edt(() -> set.getHint_I()));
    click(set.x1, set.y1);
    // A click while paused selects nothing.
    assertFalse(set.tileIsSelected[set.x1][set.y1]);

    // Unpausing through the menu item lets the next tick count one second.
    edt(() -> { Shisen.jMenuItemPause.doClick(); frame.clockTick(); return null; });
    assertFalse(Shisen.imagePanel.gamePaused);
    assertEquals(count + 1, Shisen.clockCount);
  }

  @Test
  public void clockShowsMinutesAndSeconds() throws Exception
  {
    edt(() -> {
      Shisen.imagePanel.gameStarted = true;
      Shisen.clockCount = 64;
      // The tick first raises 64 to 65, then shows 65 / 60 = 1 minute and 65 % 60 = 5 seconds.
      frame.clockTick();
      return null;
    });
    assertEquals("01:05", frame.jLabelClock.getText());
  }

  @Test
  public void boardSizeChangesBoardAndHall() throws Exception
  {
    // Menu 1 is Board and item 0 is 14 by 6, 84 tiles. setBoardSize also deals a new game and
    // starts a ScaleSetWorker.
    edt(() -> { frame.getJMenuBar().getMenu(1).getItem(0).doClick(); return null; });
    assertEquals(0, Shisen.boardSize);
    assertEquals(14, set.boardColumns);
    assertEquals(6, set.boardRows);
    assertEquals(84, Shisen.imagePanel.numTiles);
    // Item 1 restores 18 by 8 for the tests after this one.
    edt(() -> { frame.getJMenuBar().getMenu(1).getItem(1).doClick(); return null; });
    assertEquals(144, Shisen.imagePanel.numTiles);
  }

  @Test
  public void optionsApplyBackgroundAndSetting() throws Exception
  {
    JDialog dialog = openDialog("Menu_Settings");
    edt(() -> {
      // Each option takes effect on the click, while the dialog stays open.
      find(dialog, AbstractButton.class, text("Options_UserDefined")).doClick();
      find(dialog, AbstractButton.class, text("Options_SolvableGames")).doClick();
      return null;
    });
    assertEquals(1, Shisen.background);
    assertEquals(Shisen.udBackColor, Shisen.imagePanel.getBackground());
    assertTrue(Shisen.onlySolvableGames);
    edt(() -> { find(dialog, AbstractButton.class, text("Options_PreDefined")).doClick(); return null; });
    assertEquals(0, Shisen.background);
    edt(() -> { find(dialog, AbstractButton.class, text("Button_close")).doClick(); return null; });
    assertFalse(dialog.isShowing());
  }

  @Test
  public void tileSetDialogLoadsSet() throws Exception
  {
    JDialog dialog = openDialog("TileSet_Title");
    JList<?> list = find(dialog, JList.class, null);
    assertEquals(2, list.getModel().getSize());
    // Selecting a list row already applies its set, before Select is pressed.
    edt(() -> { list.setSelectedIndex(1); return null; });
    assertEquals("blue", Shisen.tileSetName.toString());
    assertEquals(6, Shisen.tileMargin);
    assertEquals(text("Frame_Title") + " - Blue", frame.getTitle());
    assertEquals(new java.awt.Color(30, 40, 90), set.backColor);
    assertEquals(new java.awt.Color(255, 200, 0), set.pathColor);
    edt(() -> { list.setSelectedIndex(0); return null; });
    assertEquals("plain", Shisen.tileSetName.toString());
    assertEquals(4, Shisen.tileMargin);
    assertEquals(text("Frame_Title") + " - Plain", frame.getTitle());
    assertEquals(new java.awt.Color(0, 100, 70), set.backColor);
    assertEquals(new java.awt.Color(230, 40, 40), set.pathColor);
    assertNotNull(find(dialog, JLabel.class, null));
    edt(() -> { find(dialog, AbstractButton.class, text("Button_Select")).doClick(); return null; });
    assertFalse(dialog.isShowing());
    assertTrue(set.tileWidth > 0);
  }

  @Test
  public void hallOfFameRanksSavesAndLoads() throws Exception
  {
    new File("HallOfFame.dat").delete();
    HallDialog hall = edt(() -> new HallDialog(frame, false));
    // Worked ranks: ann 100 is first, so 150 ranks 2; a tie at 100 ranks after ann, at 2; and 50
    // beats all, at 1.
    assertEquals(1, hall.testRank(100));
    hall.insertRank(1, "ann", 100);
    assertEquals(2, hall.testRank(150));
    hall.insertRank(2, "bob", 150);
    assertEquals(2, hall.testRank(100));
    assertEquals(3, hall.testRank(150));
    assertEquals(1, hall.testRank(50));
    hall.insertRank(1, "cy", 50);
    assertEquals("ann", hall.tableData[1][1][1]);
    assertEquals("1", hall.tableData[1][0][0]);
    for (int i = 0; i < 7; i++)
      hall.insertRank(4, "x", 200);
    assertEquals(0, hall.testRank(300));
    assertEquals(0, hall.testRank(200));
    assertEquals(4, hall.testRank(199));
    hall.saveHall();
    HallDialog loaded = edt(() -> new HallDialog(frame, false));
    assertEquals("cy", loaded.tableData[1][0][1]);
    assertEquals("150", loaded.tableData[1][2][2]);
    assertEquals(1, loaded.testRank(10));
    // An unused cell holds a single space.
    assertEquals(" ", loaded.tableData[0][0][1]);

    // a file cut short keeps the rows it holds
    java.nio.file.Files.write(new File("HallOfFame.dat").toPath(), "1;dee;30;today;No;\n".getBytes());
    HallDialog cut = edt(() -> new HallDialog(frame, false));
    assertEquals("dee", cut.tableData[0][0][1]);
    assertEquals(" ", cut.tableData[1][0][1]);
    edt(() -> { hall.dispose(); loaded.dispose(); cut.dispose(); return null; });

    JDialog shown = openDialog("Menu_HallOfFame");
    // The hall opened from the menu is titled with the current board size.
    assertTrue(shown.getTitle().endsWith("18 x 8"));
    close(shown);
    new File("HallOfFame.dat").delete();
  }

  @Test
  public void helpOpensRequestedPages() throws Exception
  {
    String[] keys = {"Help_About", "Help_Rules", "Help_Playing"};
    // The row selected in the help tree for each page key.
    int[] rows = {1, 2, 4};
    for (int i = 0; i < keys.length; i++)
    {
      JDialog dialog = openDialog(keys[i]);
      assertEquals(rows[i], find(dialog, JTree.class, null).getSelectionRows()[0]);
      close(dialog);
    }
  }

  @Test
  public void winStartsFireworksAndClickStopsThem() throws Exception
  {
    new File("HallOfFame.dat").delete();
    edt(() -> {
      Shisen.imagePanel.gameStarted = true;
      Shisen.imagePanel.numTiles = 0;
      // The tick raises 41 to 42 and, with no tiles left, calls gameWon, which asks for a name
      // because rank 1 is free.
      Shisen.clockCount = 41;
      return null;
    });
    // invokeLater again, since the name dialog is modal.
    SwingUtilities.invokeLater(() -> frame.clockTick());
    JDialog ask = null;
    for (int i = 0; i < 250 && ask == null; i++)
    {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JOptionPane.class, null) != null)
          ask = (JDialog) w;
      Thread.sleep(20);
    }
    assertNotNull(ask);
    final JOptionPane pane = find(ask, JOptionPane.class, null);
    // Setting the value to OK closes the input dialog, and showInputDialog returns winner.
    edt(() -> { pane.setInputValue("winner"); pane.setValue(JOptionPane.OK_OPTION); return null; });
    JDialog hall = null;
    for (int i = 0; i < 250 && hall == null; i++)
    {
      for (Window w : Window.getWindows())
        if (w instanceof HallDialog && w.isShowing())
          hall = (JDialog) w;
      Thread.sleep(20);
    }
    assertNotNull(hall);
    assertEquals("winner", ((HallDialog) hall).tableData[1][0][1]);
    assertEquals("42", ((HallDialog) hall).tableData[1][0][2]);
    close(hall);
    // The Firework is only built after the hall dialog closes, so animation turns on later.
    for (int i = 0; i < 250 && !Shisen.imagePanel.animation; i++)
      Thread.sleep(20);
    assertTrue(Shisen.imagePanel.animation);
    assertFalse(Shisen.imagePanel.gameStarted);
    assertTrue(new File("HallOfFame.dat").exists());

    // each rocket bursts in the picture's upper half, and spark pixels show in the picture
    BufferedImage plain = new BufferedImage(Firework.mx, Firework.my, BufferedImage.TYPE_INT_ARGB);
    plain.createGraphics().drawImage(Firework.back, 0, 0, null);
    int[] seen = {0, 0};
    // seen[0] sets bit i once rocket i has burst; 7 means rockets 0, 1 and 2 all have. seen[1]
    // counts pixels that differ from the bare background and are not opaque white, the colour of a
    // rising rocket. The loop gives up after about eight seconds.
    for (int t = 0; t < 400 && (seen[0] != 7 || seen[1] == 0); t++)
    {
      Thread.sleep(20);
      edt(() -> {
        for (int i = 0; i < Firework.MaxRocketNumber; i++)
          if (Firework.rocket[i].px != null)
          {
            // px is set only at the burst, once the upward speed is no longer negative.
            assertTrue(Firework.rocket[i].y >= 0 && Firework.rocket[i].y < Firework.my / 2);
            seen[0] |= 1 << i;
          }
        for (int x = 0; x < Firework.mx; x++)
          for (int y = 0; y < Firework.my; y++)
          {
            int p = Firework.animationImage.getRGB(x, y);
            if (p != plain.getRGB(x, y) && p != 0xffffffff)
              seen[1]++;
          }
        return null;
      });
    }
    assertEquals(7, seen[0]);
    assertTrue(seen[1] > 0);

    // A board click during the fireworks stops them, and the asserts show a full new board dealt.
    click(0, 0);
    assertFalse(Shisen.imagePanel.animation);
    assertEquals(144, Shisen.imagePanel.numTiles);
    new File("HallOfFame.dat").delete();
  }

  @Test
  public void pathSearchRules() throws Exception
  {
    int c = set.boardColumns, r = set.boardRows;
    // A full board of one tile value leaves only the cells that each case empties.
    edt(() -> {
      for (int x = 0; x < c; x++)
        for (int y = 0; y < r; y++)
          set.tileContent[x][y] = 5;
      return null;
    });
    // neighbours, and a tile walled in on all sides
    assertTrue(set.testPath(3, 3, 4, 3));
    assertFalse(set.testPath(3, 3, 5, 3));
    // straight line over empty cells
    set.tileContent[4][3] = set.EMPTY;
    assertTrue(set.testPath(3, 3, 5, 3));
    // one bend
    set.tileContent[4][4] = set.EMPTY;
    // Emptying 4,4 alone leaves no route of one bend.
    assertFalse(set.testPath(3, 3, 5, 5));
    set.tileContent[5][3] = set.EMPTY;
    set.tileContent[5][4] = set.EMPTY;
    assertTrue(set.testPath(3, 3, 5, 5));
    // point[1] is the bend at 5,3, on the route 3,3 to 5,3 to 5,5.
    assertEquals(5, (int) set.point[1].getX());
    assertEquals(3, (int) set.point[1].getY());
    // two bends: 3,3 -> 4,3 -> 4,4 -> 6,4
    set.tileContent[5][3] = 5;
    set.tileContent[5][4] = set.EMPTY;
    assertTrue(set.testPath(3, 3, 6, 4));
    assertEquals(4, (int) set.point[1].getX());
    assertEquals(6, (int) set.point[3].getX());
    // three bends are not allowed
    set.tileContent[5][4] = 5;
    set.tileContent[4][5] = set.EMPTY;
    set.tileContent[5][5] = set.EMPTY;
    set.tileContent[6][5] = set.EMPTY;
    assertFalse(set.testPath(3, 3, 6, 4));
    // round the board's edge: two tiles of the top row
    assertTrue(set.testPath(1, 0, c - 2, 0));
    // The bend lies in row -1, just above the board.
    assertEquals(-1, (int) set.point[1].getY());
    // round the corner outside the board takes three bends
    assertFalse(set.testPath(0, 2, 3, r - 1));
    // inner tiles stay blocked by the full ring
    assertFalse(set.testPath(1, 1, c - 2, 1));
  }
}
