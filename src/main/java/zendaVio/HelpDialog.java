package zendaVio;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

public class HelpDialog extends JDialog {

  private JPanel jPanel1;
  private JPanel jPanel2;
  private JLabel jLabel1;
  private JPanel jPanel3;
  private JButton jButton1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JPanel jPanel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JPanel jPanel5;
  private JScrollPane jScrollPane1;
  /**
   * Each node's user object is a localized label, and leaf labels double as anchor names in the
   * help page.
   */
  public JTree jTree1;

  /**
   * Created only after initComponents, because it is placed into jScrollPane1, the scroll pane
   * that forms card1.
   */
  public HTMLView html;
  private JPanel jPanel6;

  public HelpDialog(Frame parent, boolean modal, int page) {
    super(parent, modal);
    initComponents();
    html = new HTMLView(this);
    html.setAutoscrolls(true);
    jScrollPane1.setViewportView(html);

    // Center on parent
    Rectangle dialogSize = getBounds();
    // Centers using the size set by the pack in initComponents; e.g. parent x=100, width=800 and
    // dialog width=500 give x = 100 + 150 = 250.
    Rectangle parentSize = parent.getBounds();
    setLocation(parentSize.x + (parentSize.width - dialogSize.width) / 2,
        parentSize.y + (parentSize.height - dialogSize.height) / 2);
    // Stamp
    try {
      // Only IOException is swallowed here; if reading fails, jLabel6 keeps its placeholder text
      // "jLabel6".
      InputStreamReader isr = new InputStreamReader(getClass().
          getResourceAsStream("/zendaVio/stamp.txt"));
      // Only the first line of the stamp is used; on an empty file readLine yields null, which
      // concatenation prints as "null".
      String line = new LineNumberReader(isr).readLine();
      jLabel6.setText("Version 1.0 " + line);
      isr.close();
    } catch (IOException e) {
    }
    // Copyright
    jLabel7.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString(
        "Dialog_Copyright"));
    // Java Info
    jLabel1.setText("java.runtime.name: "
        + System.getProperty("java.runtime.name"));
    jLabel2.setText("java.runtime.version: "
        + System.getProperty("java.runtime.version"));
    jLabel3.setText("java.vm.vendor: "
        + System.getProperty("java.vm.vendor"));
    jLabel4.setText("user.country: "
        + System.getProperty("user.language"));
    try {
      // Only the language "de" gets the German page; every other language falls back to English.
      // Any failure while loading is printed rather than thrown.
      if (System.getProperty("user.language").equals("de"))
        html.setPage(getClass().getResource("/zendaVio/resources/Help_de.html"));
      else
        html.setPage(getClass().getResource("/zendaVio/resources/Help_en.html"));
    } catch (Exception e) {
      System.out.println(e);
    }
    // Tree
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(ResourceBundle.
        getBundle("zendaVio/zendaVio").getString("Help_Title"));
    // Tree shape: root, About, Rules, Usage (with Playing, Tilesets, Background, Keys) and
    // Licence. With the root visible and Usage expanded, these are rows 0 to 8 in that order.
    DefaultMutableTreeNode node = null;
    DefaultMutableTreeNode subnode = null;
    node = new DefaultMutableTreeNode(ResourceBundle.
        getBundle("zendaVio/zendaVio").getString("Help_About"));
    root.add(node);
    node = new DefaultMutableTreeNode(ResourceBundle.
        getBundle("zendaVio/zendaVio").getString("Help_Rules"));
    root.add(node);
    node = new DefaultMutableTreeNode(ResourceBundle.
        getBundle("zendaVio/zendaVio").getString("Help_Usage"));
    root.add(node);
    subnode = new DefaultMutableTreeNode(ResourceBundle.
        getBundle("zendaVio/zendaVio").getString("Help_Playing"));
    node.add(subnode);
    subnode = new DefaultMutableTreeNode(ResourceBundle.
        getBundle("zendaVio/zendaVio").getString("Help_Tilesets"));
    node.add(subnode);
    subnode = new DefaultMutableTreeNode(ResourceBundle.
        getBundle("zendaVio/zendaVio").getString("Help_Background"));
    node.add(subnode);
    subnode = new DefaultMutableTreeNode(ResourceBundle.
        getBundle("zendaVio/zendaVio").getString("Help_Keys"));
    node.add(subnode);
    node = new DefaultMutableTreeNode(ResourceBundle.
        getBundle("zendaVio/zendaVio").getString("Help_Licence"));
    root.add(node);
    jTree1.setModel(new DefaultTreeModel(root));
    jTree1.setCellRenderer(new MyRenderer(this));
    // Expanding row 3 (Usage) puts its four children at rows 4–7 and Licence at row 8; the
    // renderer's icon switch and the start-page switch below count on this.
    jTree1.expandRow(3);
    pack();
  
    // Select the start page
    switch (page) {
      case 0:
        jTree1.setSelectionRow(1);
        break;
      case 1:
        jTree1.setSelectionRow(2);
        break;
      case 2:
        jTree1.setSelectionRow(4);
        break;
    }
  }

  /**
   * Lays out the close button at SOUTH and a center panel holding the tree (WEST) and the card
   * panel. The card panel holds the HTML scroll pane as "card1" and the about panel as "card2".
   */
  private void initComponents() {
    jPanel2 = new JPanel();
    jButton1 = new JButton();
    jPanel6 = new JPanel();
    jPanel5 = new JPanel();
    jScrollPane1 = new JScrollPane();
    jPanel1 = new JPanel();
    jPanel4 = new JPanel();
    jLabel5 = new JLabel();
    jLabel6 = new JLabel();
    jLabel7 = new JLabel();
    jPanel3 = new JPanel();
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    jLabel3 = new JLabel();
    jLabel4 = new JLabel();
    jTree1 = new JTree();
    setTitle(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Help_Title"));
    // Repeats the selection handling when the dialog appears, so the visible card matches whatever
    // row is selected at that moment.
    addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent evt) {
        formComponentShown(evt);
      }
    });
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });
    jButton1.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString(
        "Button_close"));
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton1ActionPerformed(evt);
      }
    });
    jPanel2.add(jButton1);
    getContentPane().add(jPanel2, BorderLayout.SOUTH);
    jPanel6.setLayout(new BorderLayout(3, 0));
    jPanel6.setBorder(new EmptyBorder(new Insets(5, 5, 0, 5)));
    jPanel5.setLayout(new CardLayout());
    jPanel5.setMinimumSize(new Dimension(460, 430));
    jPanel5.setPreferredSize(new Dimension(460, 430));
    jScrollPane1.setBorder(new EtchedBorder());
    jPanel5.add(jScrollPane1, "card1");
    jPanel1.setLayout(new BorderLayout());
    jPanel1.setOpaque(false);
    jPanel4.setLayout(new GridBagLayout());
    jPanel4.setBorder(new EtchedBorder());
    jPanel4.setMinimumSize(new Dimension(20, 93));
    jPanel4.setPreferredSize(new Dimension(20, 93));
    jLabel5.setIcon(new ImageIcon(getClass().getResource(
        "/zendaVio/resources/logo.png")));
    jPanel4.add(jLabel5, new GridBagConstraints());
    jLabel6.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel6.setText("jLabel6");
    GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    jPanel4.add(jLabel6, gridBagConstraints1);
    jLabel7.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel7.setText("jLabel7");
    GridBagConstraints gridBagConstraints2;
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 1;
    jPanel4.add(jLabel7, gridBagConstraints2);
    jPanel1.add(jPanel4, BorderLayout.CENTER);
    jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));
    jPanel3.setBorder(new TitledBorder("System Information:"));
    jPanel3.setMinimumSize(new Dimension(500, 90));
    jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel1.setText("jLabel1");
    jPanel3.add(jLabel1);
    jLabel2.setText("jLabel2");
    jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
    jPanel3.add(jLabel2);
    jLabel3.setText("jLabel3");
    jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
    jPanel3.add(jLabel3);
    jLabel4.setText("jLabel4");
    jLabel4.setFont(new Font("Dialog", Font.PLAIN, 12));
    jPanel3.add(jLabel4);
    jPanel1.add(jPanel3, BorderLayout.SOUTH);
    // These card names must match the strings passed to CardLayout.show in the two handlers.
    jPanel5.add(jPanel1, "card2");
    jPanel6.add(jPanel5, BorderLayout.CENTER);
    jTree1.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(
        new Insets(2, 2, 2, 2))));
    jTree1.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent evt) {
        jTree1ValueChanged(evt);
      }
    });
    jPanel6.add(jTree1, BorderLayout.WEST);
    getContentPane().add(jPanel6, BorderLayout.CENTER);
    pack();
  }

  //Event-handles
  final void formComponentShown(ComponentEvent evt) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree1.
        getLastSelectedPathComponent();
    if (node == null) {
      return;
    }
    Object nodeInfo = node.getUserObject();
    CardLayout layout = (CardLayout) jPanel5.getLayout();
    // Non-leaf nodes (root and Usage) show the about card. A leaf other than About shows the help
    // card scrolled to the anchor named by its label; selecting Rules, for example, scrolls to the
    // Rules label.
    if (node.isLeaf()) {
      // The == compares String references, so the test holds only when the node text is the same
      // object that the bundle returns for Help_About.
      if (node.toString() == (ResourceBundle.getBundle("zendaVio/zendaVio").
          getString("Help_About"))) {
        layout.show(jPanel5, "card2"); // about page
      } else {
        layout.show(jPanel5, "card1"); // help text
        html.scrollToReference(nodeInfo.toString());
      }
    } else {
      layout.show(jPanel5, "card2"); // about page
    }
  }

  /**
   * The selection listener: it reads the last selected node and chooses the card the same way as
   * formComponentShown.
   */
  private void jTree1ValueChanged(TreeSelectionEvent evt) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree1.
        getLastSelectedPathComponent();
    if (node == null) {
      return;
    }
    Object nodeInfo = node.getUserObject();
    CardLayout layout = (CardLayout) jPanel5.getLayout();
    if (node.isLeaf()) {
      if (node.toString() == (ResourceBundle.getBundle("zendaVio/zendaVio").
          getString("Help_About"))) {
        layout.show(jPanel5, "card2"); // about page
      } else {
        layout.show(jPanel5, "card1"); // help text
        html.scrollToReference(nodeInfo.toString());
      }
    } else {
      layout.show(jPanel5, "card2"); // about page
    }
  }

  /**
   * Hides the dialog, then disposes it to release its window resources; closeDialog does the same
   * for the window-close button.
   */
  private void jButton1ActionPerformed(ActionEvent evt) {
    setVisible(false);
    dispose();
  }

  final void closeDialog(WindowEvent evt) {
    setVisible(false);
    dispose();
  }

  /**
   * Runs the dialog standalone with a throwaway parent frame, opening on About. Being modal, show
   * blocks until the dialog closes.
   */
  public static void main(String args[]) {
    HelpDialog dialog = new HelpDialog(new JFrame(), true, 0);
    dialog.show();
  }

  /**
   * Picks icons by row position, not by node. Rows 0 and 3 (root and Usage) keep the default
   * icons; if Usage is collapsed, Licence moves up to row 4 and takes icon3.
   */
  static class MyRenderer extends DefaultTreeCellRenderer {
    ImageIcon icon1;

    ImageIcon icon2;
    ImageIcon icon3;

    private final HelpDialog dialog;

    public MyRenderer(HelpDialog dialog) {
      this.dialog = dialog;
      icon1 = new ImageIcon(getClass().getResource(
          "/zendaVio/resources/shisen.gif"));
      icon2 = new ImageIcon(getClass().getResource(
          "/zendaVio/resources/help16.gif"));
      icon3 = new ImageIcon(getClass().getResource(
          "/zendaVio/resources/information.gif"));
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean sel, boolean expanded,
                                                  boolean leaf, int row,
                                                  boolean hasFocus) {
      // The super call must come first: it sets text, colors and the default icon, and the switch
      // then overrides that icon for the listed rows.
      super.getTreeCellRendererComponent(
          tree, value, sel,
          expanded, leaf, row,
          hasFocus);

      // Icon chosen by row index
      switch (row) {
        case 1:
          setIcon(icon1);
          break;
        case 2:
          setIcon(icon2);
          break;
        case 4:
          setIcon(icon3);
          break;
        case 5:
          setIcon(icon3);
          break;
        case 6:
          setIcon(icon3);
          break;
        case 7:
          setIcon(icon3);
          break;
        case 8:
          setIcon(icon1);
          break;
      }
      return this;
    }
  }

  public static class AboutPanel extends JPanel {
    public Dimension panelSize;
    public int xOffset, yOffset;
    public int timerCount;
    public int x, y, numTiles;
    Shape textShape1, textShape2;
    TexturePaint texturePaint;
    private final HelpDialog dialog;

    public AboutPanel(HelpDialog dialog) {
      this.dialog = dialog;
      timerCount = 0;
      TextLayout tl = new TextLayout("Java Shisen 1.0", new
                                     Font("Serif", Font.ITALIC, 35),
                                     new FontRenderContext(null, false, false));
      AffineTransform at = new AffineTransform();
      // A TextLayout outline has its baseline at y=0, so the glyphs extend into negative y;
      // shifting down by the bounds height moves the top of the shape near the origin.
      at.translate(0, (float) tl.getBounds().getHeight());
      textShape2 = tl.getOutline(at);

      Image texture;
      texture = Toolkit.getDefaultToolkit().createImage(getClass().getResource(
          "/zendaVio/resources/orang052.jpg"));
      // waitForID blocks until the texture has loaded or failed, so its width and height are known
      // below; any exception is ignored.
      MediaTracker tracker = new MediaTracker(Shisen.imagePanel);
      try {
        tracker.addImage(texture, 0);
        tracker.waitForID(0);
      } catch (Exception ex) {
      }
      // The texture keeps its full size; for example, a 128×128 image gives a 128×128 tile.
      int width = texture.getWidth(null);
      int height = texture.getHeight(null);
      BufferedImage bi = new BufferedImage(width, height,
                                           BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2 = bi.createGraphics();
      g2.drawImage(texture, 0, 0, width, height, null);
      // Tiles the buffered copy of the image across the filled area, with one tile anchored at the
      // origin.
      texturePaint = new TexturePaint(
          bi, new Rectangle(0, 0, width, height));
    }

    public void paintComponent(Graphics g) {
      panelSize = getSize();
      // The offsets center a firework of size mx×my, and the vertical one is raised by 40; e.g. a
      // panel 460 wide and mx=200 give xOffset = 230 - 100 = 130.
      xOffset = panelSize.width / 2 - Shisen.firework.mx / 2;
      yOffset = panelSize.height / 2 - Shisen.firework.my / 2 - 40;
      Graphics2D g2d = (Graphics2D) g;
      // Keeps the incoming transform so it can be restored after the translate below; otherwise
      // later Swing painting on this Graphics would be offset.
      AffineTransform at = g2d.getTransform();

      super.paintComponent(g);

      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);
      g2d.setStroke(new BasicStroke(1.0f));
      g2d.setTransform(at);
      Rectangle2D bounds2 = textShape2.getBounds();
      // Moves the origin so the title's bounds box is centered; e.g. a 460×430 panel and a 250×40
      // title shift it to (105, 195).
      g2d.translate(panelSize.width / 2 - bounds2.getWidth() / 2.0,
              panelSize.height / 2 - bounds2.getHeight() / 2.0);

      g2d.setColor(Color.pink);
      // A non-cyclic gradient from muted red at y=0 to full red at y=55, in translated
      // coordinates, used to stroke the outline.
      g2d.setPaint(new GradientPaint(0, 0, new Color(200, 100,
          100), 0, 55, Color.red, false));
      g2d.draw(textShape2);
      // The texture fill is drawn after the stroke, so it covers the inner half of the 1-pixel
      // outline.
      g2d.setPaint(texturePaint);
      g2d.fill(textShape2);

      g2d.setColor(Color.orange);
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_OFF);
      // Copyright
      TextLayout t1 = new TextLayout(ResourceBundle.getBundle("zendaVio/zendaVio").
                                     getString("Dialog_Copyright"), new Font("Default",
          Font.PLAIN, 12), g2d.getFontRenderContext());
      Rectangle2D bounds3 = t1.getBounds();
      t1.draw(g2d, (float) (bounds2.getWidth() - bounds3.getWidth() - 4),
              (float) (bounds3.getHeight() + bounds2.getHeight() + 4));

      // Restores the saved transform so that borders and children painted afterwards are not
      // shifted.
      g2d.setTransform(at);
    }
  }

  /**
   * A read-only HTML pane for the help page; the dialog scrolls it to a label's anchor through
   * scrollToReference.
   */
  public static class HTMLView extends JEditorPane {
    private final HelpDialog dialog;

    public HTMLView(HelpDialog dialog) {
      this.dialog = dialog;
      // Non-editable so the HTML is shown as a page rather than edited as text.
      setEditable(false);
      setContentType("text/html");
    }

    public void scrollToReference(String item) {
      super.scrollToReference(item);
    }
  }
}
