/*
 * Lets the player choose a tile set listed in the resource tiles.txt and previews it. The
 * constructor reads that file twice: once to count its lines, then to parse each line into the
 * parallel arrays dir, tileName and margin. Each settled list selection loads the chosen image
 * sheet into the shared Shisen state, picks up its background and path colours, shows four sample
 * tiles and retitles the main frame. Select, Preview and a double click then rescale the set and
 * repaint the game panel.
 */
package zendaVio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LoadTileSet
  extends JDialog
{
    private ButtonGroup buttonGroup1;
    protected JButton jButtonCancel;
    private JButton jButtonPreview;
    protected JButton jButtonSelect;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    protected JList jList1;
    protected JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    protected JScrollPane jScrollPane1;
    private JSplitPane jSplitPane1;
    /**
     * Holds the display names in the same order as dir, tileName and margin, so one list index
     * picks the matching entry of all three arrays.
     */
    DefaultListModel listModel1;
    String[] dir;
    String[] tileName;
    int[] margin;

    public LoadTileSet(Frame parent, boolean modal)
    {
        super(parent, modal);
        // initComponents ends with pack(), which must run first because the centring below uses
        // the packed width and height.
        initComponents();
        // Centres over the parent: for a parent 800 wide at x 100 and a dialog 450 wide, x = 100 +
        // (800 - 450) / 2 = 275.
        setLocation(parent.getX() + (parent.getWidth() - getWidth()) / 2, parent.getY() + (parent.getHeight() - getHeight()) / 2);
        int i = 0;

        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // count the tile set entries
        try
        {
            // First pass: after the last successful readLine, getLineNumber equals the number of
            // lines read, so a three-line file leaves i at 3.
            InputStreamReader isrr = new InputStreamReader(getClass().getResourceAsStream("/zendaVio/images/tiles.txt"));
            LineNumberReader lnrr = new LineNumberReader(isrr);
            String ss;
            while ((ss = lnrr.readLine()) != null)
                i = lnrr.getLineNumber();
            isrr.close();
        }
        catch (IOException ioex)
        {
        }
        // If the first pass threw an IOException, i stays 0 and these arrays are empty.
        dir = new String[i];
        tileName = new String[i];
        margin = new int[i];

        // each line: directory;name;margin
        try
        {
            InputStreamReader isr = new InputStreamReader(getClass().getResourceAsStream("/zendaVio/images/tiles.txt"));
            LineNumberReader lnr = new LineNumberReader(isr);
            String s;
            // Second pass parses exactly i lines; classic;Classic;2 would give dir classic,
            // tileName Classic and margin 2. A missing field or a non-numeric margin throws an
            // unchecked exception that the IOException handler does not catch.
            for (int n = 0; n < i; n++)
            {
                s = lnr.readLine();
                StringTokenizer st = new StringTokenizer(s, ";");
                dir[n] = st.nextToken();
                tileName[n] = st.nextToken();
                margin[n] = Integer.parseInt(st.nextToken());
            }
            isr.close();
        }
        catch (IOException ioex)
        {
        }
        // With no entries the constructor stops here, after the wait cursor is reset and before
        // the list is filled.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        if (i == 0)
        {
            return;
        }
        listModel1 = new DefaultListModel();
        for (int n = 0; n < i; n++)
        {
            listModel1.addElement(tileName[n]);
        }
        jList1.setModel(listModel1);
        // Selecting the stored index fires jList1ValueChanged, so that set is loaded and previewed
        // before the dialog shows; an index at or past the list size is ignored.
        jList1.setSelectedIndex(Shisen.tileSetIndex);
        getRootPane().setDefaultButton(jButtonSelect);
        jButtonSelect.requestFocus();
        System.gc();
    }

    private void initComponents()
    {
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jButtonSelect = new JButton();
        jButtonPreview = new JButton();
        jButtonCancel = new JButton();
        jSplitPane1 = new JSplitPane();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jList1 = new JList();

        getContentPane().setLayout(new BorderLayout(1, 1));

        setTitle(ResourceBundle.getBundle("zendaVio/zendaVio").getString("TileSet_Title"));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setModal(true);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                closeDialog(evt);
            }
        });
        jPanel1.setPreferredSize(new Dimension(239, 36));
        jButtonSelect.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Button_Select"));
        jButtonSelect.setSelected(true);
        jButtonSelect.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jButtonSelectActionPerformed(evt);
            }
        });

        jPanel1.add(jButtonSelect);

        jButtonPreview.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Button_Preview"));
        jButtonPreview.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jButtonPreviewActionPerformed(evt);
            }
        });

        jPanel1.add(jButtonPreview);

        jButtonCancel.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Button_close"));
        jButtonCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jButtonCancelActionPerformed(evt);
            }
        });

        jPanel1.add(jButtonCancel);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        jSplitPane1.setMinimumSize(new Dimension(402, 129));
        jSplitPane1.setPreferredSize(new Dimension(450, 300));
        jPanel3.setLayout(new GridLayout(1, 0));

        jPanel3.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
        jPanel3.setPreferredSize(new Dimension(1, 14));
        jPanel3.setMinimumSize(new Dimension(0, 14));
        jPanel2.setLayout(new GridBagLayout());

        jPanel2.setBorder(new BevelBorder(BevelBorder.LOWERED));
        jPanel2.setMinimumSize(new Dimension(230, 0));
        jPanel2.setName("Preview");
        jPanel2.setPreferredSize(new Dimension(270, 240));
        // Default constraints put jLabel1 and jLabel2 side by side in row 0; the next two labels
        // fill row 1, giving a two-by-two grid of sample tiles.
        jPanel2.add(jLabel1, new GridBagConstraints());

        jPanel2.add(jLabel2, new GridBagConstraints());

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        jPanel2.add(jLabel3, gridBagConstraints1);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        jPanel2.add(jLabel4, gridBagConstraints2);

        jPanel3.add(jPanel2);

        jSplitPane1.setRightComponent(jPanel3);

        jScrollPane1.setPreferredSize(new Dimension(200, 150));
        jScrollPane1.setMinimumSize(new Dimension(200, 200));
        // Single selection, so getSelectedIndex names the one chosen entry.
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The default model is still empty here, so this selects nothing; the constructor sets the
        // real selection after filling the list.
        jList1.setSelectedIndex(0);
        jList1.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent evt)
            {
                jList1ValueChanged(evt);
            }
        });
        jList1.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                jList1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jList1);

        jSplitPane1.setLeftComponent(jScrollPane1);

        getContentPane().add(jSplitPane1, BorderLayout.CENTER);

        pack();
    }

    /**
     * A click count above 1 acts like Select: it rescales the set already loaded by the selection,
     * repaints the game panel and closes the dialog.
     */
    final void jList1MouseClicked(MouseEvent evt)
    {
        if (evt.getClickCount() > 1)
        {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            Shisen.tileSet.scaleSet();
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            Shisen.imagePanel.repaint();
            setVisible(false);
            dispose();
            System.gc();
        }
    }

    /**
     * Runs on every settled selection change, not only on Select, so the choice reaches the game
     * state at once.
     */
    private void jList1ValueChanged(ListSelectionEvent evt)
    {
        // Skips the events sent while the selection is still moving and the one sent when it is
        // cleared; the plain | evaluates both sides.
        if (evt.getValueIsAdjusting() | jList1.isSelectionEmpty())
        {
            return;
        }

        String pic_dir = dir[jList1.getSelectedIndex()];
        Shisen.tileMargin = margin[jList1.getSelectedIndex()];
        Shisen.tileSet.allTiles = Toolkit.getDefaultToolkit().createImage(getClass().getResource("/zendaVio/images/" + pic_dir + ".sif"));
        MediaTracker mt = new MediaTracker(Shisen.imagePanel);
        try
        {
            mt.addImage(Shisen.tileSet.allTiles, 0);
            // Blocks until the sheet has loaded, because getWidth and getHeight return -1 while it
            // is still loading; an interruption is ignored.
            mt.waitForID(0);
        }
        catch (Exception ex)
        {
        }
        // The sheet is a grid of 11 columns by 4 rows, so a sheet 440 by 256 gives w 40 and h 64.
        int w = Shisen.tileSet.allTiles.getWidth(Shisen.imagePanel) / 11;
        int h = Shisen.tileSet.allTiles.getHeight(Shisen.imagePanel) / 4;
        // background and path colours are the first two pixels of the last tile
        BufferedImage img = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        Graphics2D gg = img.createGraphics();
        // Copies the first two pixels of the tile in column 10, row 3; with w 40 and h 64 the
        // source strip is x 400 to 402, y 192 to 193.
        gg.drawImage(Shisen.tileSet.allTiles, 0, 0, 2, 1, w * 10, h * 3, w * 10 + 2, h * 3 + 1, null);
        gg.dispose();
        int[] back_path = new int[2];
        // Reads those two pixels into back_path: index 0 is the background colour and index 1 the
        // path colour.
        PixelGrabber pg = new PixelGrabber(img, 0, 0, 2, 1, back_path, 0, 2);
        try
        {
            pg.grabPixels();
        }
        catch (Exception ex)
        {
        }

        Shisen.tileSet.backColor = new Color(back_path[0]);
        Shisen.tileSet.pathColor = new Color(back_path[1]);
        jPanel2.setBackground(Shisen.tileSet.backColor);

        // Each sample is copied at full size from one cell: column 4 row 0, column 3 row 1, column
        // 0 row 2 and column 7 row 2.
        img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        gg = img.createGraphics();
        gg.drawImage(Shisen.tileSet.allTiles, 0, 0, w, h, w * 4, h * 0, w * 5, h * 1, null);
        gg.dispose();
        BufferedImage img2 = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        gg = img2.createGraphics();
        gg.drawImage(Shisen.tileSet.allTiles, 0, 0, w, h, w * 3, h * 1, w * 4, h * 2, null);
        gg.dispose();
        BufferedImage img3 = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        gg = img3.createGraphics();
        gg.drawImage(Shisen.tileSet.allTiles, 0, 0, w, h, w * 0, h * 2, w * 1, h * 3, null);
        gg.dispose();
        BufferedImage img4 = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        gg = img4.createGraphics();
        gg.drawImage(Shisen.tileSet.allTiles, 0, 0, w, h, w * 7, h * 2, w * 8, h * 3, null);
        gg.dispose();

        jLabel1.setIcon(new ImageIcon(img));
        jLabel2.setIcon(new ImageIcon(img2));
        jLabel3.setIcon(new ImageIcon(img3));
        jLabel4.setIcon(new ImageIcon(img4));

        // Rewrites the shared buffer in place, so anything holding that buffer sees the new
        // directory name.
        Shisen.tileSetName.replace(0, Shisen.tileSetName.length(), pic_dir);
        Shisen.tileSetIndex = jList1.getSelectedIndex();
        Shisen.tileSetLongName = tileName[jList1.getSelectedIndex()];
        // Appends the long name to the localized title of the first frame returned by getFrames().
        Shisen.getFrames()[0].setTitle(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Frame_Title") + " - " + Shisen.tileSetLongName);
    }

    /**
     * Rescales the set loaded by the current selection and repaints the game panel while the
     * dialog stays open.
     */
    private void jButtonPreviewActionPerformed(ActionEvent evt)
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        Shisen.tileSet.scaleSet();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        Shisen.imagePanel.repaint();
        System.gc();
    }

    /**
     * Only closes the dialog; the sheet, colours, margin and names stored by the last selection
     * stay in Shisen.
     */
    private void jButtonCancelActionPerformed(ActionEvent evt)
    {
        closeDialog(null);
    }

    private void jButtonSelectActionPerformed(ActionEvent evt)
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        Shisen.tileSet.scaleSet();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        Shisen.imagePanel.repaint();
        setVisible(false);
        dispose();
        System.gc();
    }

    /**
     * Serves both the Close button and the window's closing event; the event is not used, so the
     * button passes null.
     */
    final void closeDialog(WindowEvent evt)
    {
        setVisible(false);
        dispose();
    }

    public static void main(String[] args)
    {
        new LoadTileSet(new JFrame(), true).show();
    }
}
