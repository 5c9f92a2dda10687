/*
 * Builds the settings dialog and keeps it in sync with the game's global options held as static
 * fields on Shisen. The constructor first builds and packs the widgets, then centres the dialog on
 * its owner and copies every current Shisen value into them. There is no apply step: each listener
 * writes its widget's value straight back into Shisen, and the visual options also push the change
 * to Shisen.imagePanel and repaint it, so the board updates while the dialog is open. The integer
 * Shisen.background (0 to 3) is shared state that the four background radio buttons write and the
 * constructor reads, and it decides which background controls are enabled.
 */
package zendaVio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OptionsDialog extends javax.swing.JDialog {
    
    Frame parent;

    /**
     * Needs Shisen's statics set up beforehand: Shisen.tileSet is dereferenced below, so a null
     * tile set throws here. The owner frame is kept in parent so the colour choosers and the image
     * loader opened later get the same owner.
     */
    public OptionsDialog(Frame p, boolean modal) {
        super(p, modal);
        parent = p;
        // Must run before the centring below, because pack() at its end is what gives getWidth()
        // and getHeight() real values; before it they are 0.
        initComponents();
        
        // Centres the dialog on its owner, e.g. owner at x=100 with width 800 and dialog width 400
        // gives 100 + (800 - 400) / 2 = 300; the same arithmetic applies vertically.
        setLocation(p.getX() + (p.getWidth() - getWidth()) / 2,
                    p.getY() + (p.getHeight() - getHeight()) / 2);
        
        // Starts with the user-colour swatch and the Load button disabled, so that only the case
        // matching the stored mode turns its controls back on.
        jPanelUDColor.setEnabled(false);
        jButtonImage.setEnabled(false);
        
        // 0 = tile set, 1 = user color, 2 = gradient, 3 = image
        switch(Shisen.background) {
            case 0:
                jRadioButtonPre.setSelected(true);
                break;
            case 1:
                jRadioButtonColor.setSelected(true);
                jPanelUDColor.setEnabled(true);
                break;
            case 2:
                jRadioButtonGradient.setSelected(true);
                jPanelGradient1.setEnabled(true);
                jPanelGradient2.setEnabled(true);
                jComboBoxGradientType.setEnabled(true);
                break;
            case 3:
                jRadioButtonImage.setSelected(true);
                jButtonImage.setEnabled(true);
                jCheckBoxTile.setEnabled(true);
                break;
        }
        
        jCheckBoxAA.setSelected(Shisen.antiAliasing);
        jCheckBoxFade.setSelected(Shisen.fadeOut);
        jCheckBoxSolvable.setSelected(Shisen.onlySolvableGames);
        
        // Overwrites the slider default of 1000 set in initComponents; the change listener is
        // already attached, so a differing value calls the slider handler, which stores the same
        // number back into Shisen.delay.
        jSliderDelay.setValue(Shisen.delay);
        
        jCheckBoxToolbar.setSelected(Shisen.toolBar);
        // The combo indexes match Shisen.difficulty directly (0 easy, 1 medium, 2 difficult)
        // because the items were added in that order.
        jComboBoxDifficulty.setSelectedIndex(Shisen.difficulty);
        // Index 0 to 2 picks one of the three gradient icons, in the same order they were added.
        jComboBoxGradientType.setSelectedIndex(Shisen.gradientType);
        jCheckBoxTile.setSelected(Shisen.tiledBackground);
        // Interpolation only applies to an image that is not tiled, so its checkbox is enabled
        // only in image mode with tiling off.
        jCheckBoxInterpolate.setEnabled(Shisen.background == 3 && !jCheckBoxTile.isSelected());
        jCheckBoxInterpolate.setSelected(Shisen.interpolateImage);
        // Shows the tile set's own background colour; this swatch has no mouse listener, so it
        // only displays the colour.
        jPanelColor.setBackground(Shisen.tileSet.backColor);
        jPanelUDColor.setBackground(Shisen.udBackColor);
        jPanelGradient1.setBackground(Shisen.udGradientColor1);
        jPanelGradient2.setBackground(Shisen.udGradientColor2);
        jPanelPathColor.setBackground(Shisen.udPathColor);
        jCheckBoxPathColor.setSelected(Shisen.pathColor);
        // The path colour swatch is usable only while a user-defined path colour is switched on.
        jPanelPathColor.setEnabled(Shisen.pathColor);
    }

    /**
     * Builds three tabs, Game, View and Background, and puts a Close button at the bottom. All
     * visible text comes from the zendaVio/zendaVio resource bundle. The colours, selections and
     * enabled states set here are defaults; the constructor overwrites most of them from Shisen
     * afterwards.
     */
    private void initComponents() {
        // Holds the four background radio buttons, so that selecting one deselects the others.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new JPanel();
        jButtonClose = new JButton();
        jPanel2 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        jPanel14 = new JPanel();
        jCheckBoxSolvable = new JCheckBox();
        jCheckBoxToolbar = new JCheckBox();
        jPanel9 = new JPanel();
        jLabelDifficulty = new JLabel();
        jComboBoxDifficulty = new JComboBox();
        // Items are added in the order that maps index 0, 1, 2 to the stored difficulty value.
        jComboBoxDifficulty.addItem(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Difficulty_Easy"));
        jComboBoxDifficulty.addItem(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Difficulty_Medium"));
        jComboBoxDifficulty.addItem(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Difficulty_Difficult"));
        jPanel8 = new JPanel();
        jPanel10 = new JPanel();
        jCheckBoxFade = new JCheckBox();
        jCheckBoxAA = new JCheckBox();
        jCheckBoxPathColor = new JCheckBox();
        jPanelPathColor = new JPanel();
        jPanel4 = new JPanel();
        jSliderDelay = new JSlider();
        jPanel3 = new JPanel();
        jPanel7 = new JPanel();
        jRadioButtonGradient = new JRadioButton();
        jRadioButtonColor = new JRadioButton();
        jRadioButtonPre = new JRadioButton();
        jPanelColor = new JPanel();
        jComboBoxGradientType = new JComboBox();
        // The three gradient icons are loaded from the classpath; their order defines the meaning
        // of Shisen.gradientType.
        jComboBoxGradientType.addItem(new ImageIcon(getClass().getResource("/zendaVio/resources/gradient1.gif")));
        jComboBoxGradientType.addItem(new ImageIcon(getClass().getResource("/zendaVio/resources/gradient2.gif")));
        jComboBoxGradientType.addItem(new ImageIcon(getClass().getResource("/zendaVio/resources/gradient3.gif")));
        jPanelUDColor = new JPanel();
        jPanelGradient1 = new JPanel();
        jPanelGradient2 = new JPanel();
        jPanel11 = new JPanel();
        jRadioButtonImage = new JRadioButton();
        jButtonImage = new JButton();
        jCheckBoxTile = new JCheckBox();
        jCheckBoxInterpolate = new JCheckBox();
        jPanel12 = new JPanel();
        jPanel13 = new JPanel();
        setTitle(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Menu_Settings"));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jButtonClose.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Button_close"));
        jButtonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jPanel1.add(jButtonClose);

        // The Close button sits in the south of the content pane, below the tabbed pane that is
        // placed in the centre at the end of this method.
        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        // A single-row grid with one column per child, so the tabbed pane added later fills the
        // whole padded panel.
        jPanel2.setLayout(new GridLayout(1, 0));
        jPanel2.setBorder(new EmptyBorder(new Insets(9, 9, 9, 9)));
        jPanel2.setMaximumSize(new Dimension(350, 330));
        jPanel2.setPreferredSize(new Dimension(350, 330));
        jTabbedPane1.setMinimumSize(new Dimension(473, 170));
        jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel5.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        jPanel5.setMaximumSize(new Dimension(300, 32767));
        jPanel6.setLayout(new GridLayout(1, 0, 7, 7));
        jPanel5.add(jPanel6);

        jPanel14.setLayout(new GridBagLayout());
        // An empty title gives a plain framed border around the Game options.
        jPanel14.setBorder(new TitledBorder(""));
        jCheckBoxSolvable.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_SolvableGames"));
        jCheckBoxSolvable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxSolvableActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 6, 1, 1);
        // Game tab rows: the solvable checkbox at row 1 and the toolbar checkbox at row 2, both
        // left-aligned.
        jPanel14.add(jCheckBoxSolvable, gridBagConstraints1);

        jCheckBoxToolbar.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_Toolbar"));
        jCheckBoxToolbar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxToolbarActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.insets = new Insets(1, 6, 1, 1);
        jPanel14.add(jCheckBoxToolbar, gridBagConstraints4);

        jLabelDifficulty.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_Difficulty"));
        jLabelDifficulty.setHorizontalAlignment(SwingConstants.LEFT);
        jPanel9.add(jLabelDifficulty);

        // Three visible rows is exactly the number of difficulty items, so the list never scrolls.
        jComboBoxDifficulty.setMaximumRowCount(3);
        jComboBoxDifficulty.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxDifficultyActionPerformed(evt);
            }
        });

        jPanel9.add(jComboBoxDifficulty);

        // The difficulty label and combo share jPanel9, which is added with default constraints
        // rather than an explicit cell.
        jPanel14.add(jPanel9, new GridBagConstraints());

        jPanel5.add(jPanel14);

        jTabbedPane1.addTab(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_Game"), jPanel5);

        jPanel8.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel8.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        jPanel8.setMaximumSize(new Dimension(300, 32767));
        jPanel8.setMinimumSize(new Dimension(300, 134));
        jPanel8.setPreferredSize(new Dimension(300, 300));
        jPanel10.setLayout(new GridBagLayout());
        jPanel10.setBorder(new TitledBorder(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_View")));
        jCheckBoxFade.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_FadeOut"));
        jCheckBoxFade.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxFadeActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.insets = new Insets(1, 5, 1, 0);
        // View tab rows: fade at row 1, anti-aliasing at row 2 and the path colour checkbox at row
        // 3, with its swatch beside it in column 1.
        jPanel10.add(jCheckBoxFade, gridBagConstraints3);

        jCheckBoxAA.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_Antialiasing"));
        jCheckBoxAA.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxAAActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(1, 5, 1, 0);
        jPanel10.add(jCheckBoxAA, gridBagConstraints2);

        jCheckBoxPathColor.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_PathColor"));
        jCheckBoxPathColor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxPathColorActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 3;
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        gridBagConstraints6.insets = new Insets(1, 5, 1, 0);
        jPanel10.add(jCheckBoxPathColor, gridBagConstraints6);

        // Placeholder colour only; the constructor replaces it with Shisen.udPathColor.
        jPanelPathColor.setBackground(new Color(204, 102, 0));
        jPanelPathColor.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        jPanelPathColor.setPreferredSize(new Dimension(30, 20));
        // The path swatch reacts on mouse release, while the gradient swatches react on mouse
        // press and the user-colour swatch on click.
        jPanelPathColor.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                jPanelPathColorMouseReleased(evt);
            }
        });

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 3;
        gridBagConstraints5.insets = new Insets(0, 5, 0, 5);
        jPanel10.add(jPanelPathColor, gridBagConstraints5);

        jPanel8.add(jPanel10);

        // jPanel4 is an empty panel placed in the flow between the view options and the delay
        // slider.
        jPanel8.add(jPanel4);

        // Slider range is 0 to 1000, labelled at 0, 500 and 1000, and snapping to the 100-step
        // minor ticks, so a drag released at 430 settles on 400 before the change reaches
        // Shisen.delay.
        jSliderDelay.setMajorTickSpacing(500);
        jSliderDelay.setMaximum(1000);
        jSliderDelay.setMinorTickSpacing(100);
        jSliderDelay.setPaintLabels(true);
        jSliderDelay.setPaintTicks(true);
        jSliderDelay.setSnapToTicks(true);
        jSliderDelay.setValue(1000);
        jSliderDelay.setBorder(new TitledBorder(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_Delay")));
        jSliderDelay.setMaximumSize(new Dimension(32767, 200));
        jSliderDelay.setMinimumSize(new Dimension(270, 78));
        jSliderDelay.setPreferredSize(new Dimension(270, 78));
        jSliderDelay.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jSliderDelayStateChanged(evt);
            }
        });

        jPanel8.add(jSliderDelay);

        jTabbedPane1.addTab(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_View"), jPanel8);

        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel3.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        jPanel3.setMaximumSize(new Dimension(400, 32767));
        jPanel3.setMinimumSize(new Dimension(468, 142));
        jPanel3.setPreferredSize(new Dimension(400, 133));
        jPanel7.setLayout(new GridBagLayout());
        jPanel7.setBorder(new TitledBorder(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_Color")));
        jRadioButtonGradient.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_Gradient"));
        buttonGroup1.add(jRadioButtonGradient);
        jRadioButtonGradient.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonGradientActionPerformed(evt);
            }
        });

        // Background colour grid: predefined at row 0, user colour at row 1 and gradient at row 2
        // in column 0, with swatches in column 1, the second gradient colour in column 2 and the
        // gradient type combo in column 3.
        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
        gridBagConstraints25.gridx = 0;
        gridBagConstraints25.gridy = 2;
        gridBagConstraints25.anchor = GridBagConstraints.WEST;
        gridBagConstraints25.insets = new Insets(1, 5, 1, 5);
        jPanel7.add(jRadioButtonGradient, gridBagConstraints25);

        jRadioButtonColor.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_UserDefined"));
        buttonGroup1.add(jRadioButtonColor);
        jRadioButtonColor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonColorActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 1;
        gridBagConstraints16.anchor = GridBagConstraints.WEST;
        gridBagConstraints16.insets = new Insets(1, 5, 1, 0);
        jPanel7.add(jRadioButtonColor, gridBagConstraints16);

        jRadioButtonPre.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_PreDefined"));
        buttonGroup1.add(jRadioButtonPre);
        jRadioButtonPre.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonPreActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 0;
        gridBagConstraints17.anchor = GridBagConstraints.WEST;
        gridBagConstraints17.insets = new Insets(1, 5, 1, 0);
        jPanel7.add(jRadioButtonPre, gridBagConstraints17);

        // Placeholder; the constructor shows the tile set's background colour here.
        jPanelColor.setBackground(new Color(102, 102, 255));
        jPanelColor.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        jPanelColor.setPreferredSize(new Dimension(30, 20));
        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 1;
        gridBagConstraints18.gridy = 0;
        gridBagConstraints18.anchor = GridBagConstraints.WEST;
        gridBagConstraints18.insets = new Insets(2, 7, 2, 2);
        jPanel7.add(jPanelColor, gridBagConstraints18);

        jComboBoxGradientType.setMaximumRowCount(4);
        jComboBoxGradientType.setMinimumSize(new Dimension(50, 20));
        // Disabled by default; only the gradient mode, in the constructor or in the gradient radio
        // handler, turns it on.
        jComboBoxGradientType.setEnabled(false);
        jComboBoxGradientType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxGradientTypeActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 3;
        gridBagConstraints12.gridy = 2;
        gridBagConstraints12.anchor = GridBagConstraints.WEST;
        gridBagConstraints12.insets = new Insets(3, 5, 2, 3);
        jPanel7.add(jComboBoxGradientType, gridBagConstraints12);

        jPanelUDColor.setBackground(new Color(255, 153, 153));
        jPanelUDColor.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        jPanelUDColor.setPreferredSize(new Dimension(30, 20));
        // mouseClicked opens the colour chooser; mousePressed is routed to a handler with an empty
        // body.
        jPanelUDColor.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jPanelUDColorMouseClicked(evt);
            }
            public void mousePressed(MouseEvent evt) {
                jPanelUDColorMousePressed(evt);
            }
        });

        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.insets = new Insets(0, 7, 0, 2);
        jPanel7.add(jPanelUDColor, gridBagConstraints7);

        jPanelGradient1.setBackground(new Color(0, 153, 153));
        jPanelGradient1.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        jPanelGradient1.setPreferredSize(new Dimension(30, 20));
        // Gradient swatches start disabled and are enabled only in gradient mode.
        jPanelGradient1.setEnabled(false);
        jPanelGradient1.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jPanelGradient1MousePressed(evt);
            }
        });

        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 2;
        gridBagConstraints8.insets = new Insets(0, 7, 0, 2);
        jPanel7.add(jPanelGradient1, gridBagConstraints8);

        jPanelGradient2.setBackground(new Color(102, 102, 0));
        jPanelGradient2.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        jPanelGradient2.setPreferredSize(new Dimension(30, 20));
        jPanelGradient2.setEnabled(false);
        jPanelGradient2.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jPanelGradient2MousePressed(evt);
            }
        });

        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 2;
        gridBagConstraints9.gridy = 2;
        gridBagConstraints9.insets = new Insets(0, 5, 0, 2);
        jPanel7.add(jPanelGradient2, gridBagConstraints9);

        jPanel3.add(jPanel7);

        jPanel11.setLayout(new GridBagLayout());
        jPanel11.setBorder(new TitledBorder(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_Image")));
        jRadioButtonImage.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_Image"));
        buttonGroup1.add(jRadioButtonImage);
        jRadioButtonImage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonImageActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 0;
        gridBagConstraints15.anchor = GridBagConstraints.WEST;
        gridBagConstraints15.insets = new Insets(1, 5, 1, 0);
        jPanel11.add(jRadioButtonImage, gridBagConstraints15);

        jButtonImage.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_Load"));
        jButtonImage.setMaximumSize(new Dimension(83, 27));
        jButtonImage.setEnabled(false);
        jButtonImage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonImageActionPerformed(evt);
            }
        });

        // Spans two columns so the Load button lines up with the tile and interpolation checkboxes
        // stacked under the radio button.
        GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
        gridBagConstraints41.gridx = 1;
        gridBagConstraints41.gridy = 0;
        gridBagConstraints41.gridwidth = 2;
        gridBagConstraints41.anchor = GridBagConstraints.WEST;
        gridBagConstraints41.insets = new Insets(2, 7, 2, 4);
        jPanel11.add(jButtonImage, gridBagConstraints41);

        jCheckBoxTile.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_Tile"));
        jCheckBoxTile.setEnabled(false);
        jCheckBoxTile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxTileActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 1;
        gridBagConstraints13.anchor = GridBagConstraints.WEST;
        gridBagConstraints13.insets = new Insets(2, 5, 2, 1);
        jPanel11.add(jCheckBoxTile, gridBagConstraints13);

        // Default only; the constructor sets both this state and the enabled state from Shisen.
        jCheckBoxInterpolate.setSelected(true);
        jCheckBoxInterpolate.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_Interpolation"));
        jCheckBoxInterpolate.setEnabled(false);
        jCheckBoxInterpolate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxInterpolateActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 2;
        gridBagConstraints11.anchor = GridBagConstraints.WEST;
        gridBagConstraints11.insets = new Insets(2, 5, 2, 1);
        jPanel11.add(jCheckBoxInterpolate, gridBagConstraints11);

        jPanel3.add(jPanel11);

        // jPanel12 and jPanel13 are empty fillers in the Background tab's flow layout; jPanel13
        // reserves a 100 by 10 area.
        jPanel3.add(jPanel12);

        jPanel13.setPreferredSize(new Dimension(100, 10));
        jPanel3.add(jPanel13);

        jTabbedPane1.addTab(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Options_Background"), jPanel3);

        jPanel2.add(jTabbedPane1);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to its contents; the constructor's centring depends on this.
        pack();
    }
    
    /**
     * Stores the flag, hands it to the image panel, then calls setImage and repaints so the
     * panel's image is set again after the flag changes.
     */
    private void jCheckBoxInterpolateActionPerformed(ActionEvent evt) {
        Shisen.interpolateImage = jCheckBoxInterpolate.isSelected();
        Shisen.imagePanel.setInterpolation(Shisen.interpolateImage);
        Shisen.imagePanel.setImage();
        Shisen.imagePanel.repaint();
    }

    /**
     * Mode 0 of the chooser pairs with Shisen.udBackColor; after show() returns, the swatch is
     * refreshed from that field so it shows whatever value the field holds then.
     */
    final void jPanelUDColorMouseClicked(MouseEvent evt) {
        if (!jPanelUDColor.isEnabled()) return;
        ColorChooser colChooser = new ColorChooser(parent, true, 0);
        colChooser.show();
        jPanelUDColor.setBackground(Shisen.udBackColor);
    }
    
    /**
     * Mode 2 pairs with the second gradient colour, and the swatch is refreshed from
     * Shisen.udGradientColor2 afterwards.
     */
    final void jPanelGradient2MousePressed(MouseEvent evt) {
        if (!jPanelGradient2.isEnabled()) return;
        ColorChooser colChooser = new ColorChooser(parent, true, 2);
        colChooser.show();
        jPanelGradient2.setBackground(Shisen.udGradientColor2);
    }
    
    /**
     * Mode 1 pairs with the first gradient colour, and the swatch is refreshed from
     * Shisen.udGradientColor1 afterwards.
     */
    final void jPanelGradient1MousePressed(MouseEvent evt) {
        if (!jPanelGradient1.isEnabled()) return;
        ColorChooser colChooser = new ColorChooser(parent, true, 1);
        colChooser.show();
        jPanelGradient1.setBackground(Shisen.udGradientColor1);
    }

    final void jPanelUDColorMousePressed(MouseEvent evt) {
    }

    /**
     * Mode 3 pairs with the path colour. The swatch, like the others, does nothing while disabled,
     * that is while the user path colour option is off; the panel then gets the user colour.
     */
    final void jPanelPathColorMouseReleased(MouseEvent evt) {
        if (!jPanelPathColor.isEnabled()) return;
        ColorChooser colChooser = new ColorChooser(parent, true, 3);
        colChooser.show();
        jPanelPathColor.setBackground(Shisen.udPathColor);
        if(Shisen.pathColor) {
            Shisen.imagePanel.setPathColor(Shisen.udPathColor);
        } else {
            Shisen.imagePanel.setPathColor(Shisen.tileSet.pathColor);
        }
    }

    /**
     * Toggling the option enables or disables the swatch and switches the panel between the user
     * path colour and the tile set's path colour, following the same rule as the swatch handler
     * above.
     */
    private void jCheckBoxPathColorActionPerformed(ActionEvent evt) {
        jPanelPathColor.setEnabled(jCheckBoxPathColor.isSelected());
        Shisen.pathColor = jCheckBoxPathColor.isSelected();
        if(Shisen.pathColor) {
            Shisen.imagePanel.setPathColor(Shisen.udPathColor);
        } else {
            Shisen.imagePanel.setPathColor(Shisen.tileSet.pathColor);
        }
    }

    /**
     * Turning tiling on disables interpolation, which only matters for an image that is not tiled;
     * the panel's image is set again and repainted with the new layout.
     */
    private void jCheckBoxTileActionPerformed(ActionEvent evt) {
        Shisen.tiledBackground = jCheckBoxTile.isSelected();
        jCheckBoxInterpolate.setEnabled(!jCheckBoxTile.isSelected());
        Shisen.imagePanel.setImage();
        Shisen.imagePanel.repaint();
    }
    
    /**
     * Shows or hides the main window's toolbar immediately and remembers the choice in
     * Shisen.toolBar.
     */
    private void jCheckBoxToolbarActionPerformed(ActionEvent evt) {
        Shisen.jToolBar1.setVisible(jCheckBoxToolbar.isSelected());
        Shisen.toolBar = jCheckBoxToolbar.isSelected();
    }
    
    /**
     * The new index is stored before the gradient is set from the two user colours, then the panel
     * is repainted.
     */
    private void jComboBoxGradientTypeActionPerformed(ActionEvent evt) {
        Shisen.gradientType = jComboBoxGradientType.getSelectedIndex();
        Shisen.imagePanel.setGradient(Shisen.udGradientColor1, Shisen.udGradientColor2);
        Shisen.imagePanel.repaint();
    }
    
    /**
     * Loading is delegated to Shisen with this dialog's owner frame, and the board is repainted to
     * show the result.
     */
    private void jButtonImageActionPerformed(ActionEvent evt) {
        Shisen.loadBackgroundImage(parent);
        Shisen.imagePanel.repaint();
    }
    
    private void jButtonGradient3ActionPerformed(ActionEvent evt) {
    }
    
    /**
     * Gradient mode enables only the two gradient swatches and the type combo. Unlike the colour
     * and predefined modes, it does not call setBackground on the panel; it only repaints.
     */
    private void jRadioButtonGradientActionPerformed(ActionEvent evt) {
        Shisen.background = 2;
        jButtonImage.setEnabled(false);
        jCheckBoxTile.setEnabled(false);
        jCheckBoxInterpolate.setEnabled(false);
        jPanelUDColor.setEnabled(false);    
        jPanelGradient1.setEnabled(true);
        jPanelGradient2.setEnabled(true);
        jComboBoxGradientType.setEnabled(true);
        Shisen.imagePanel.repaint();
    }
    
    /**
     * Only records the index; nothing else reads it in this dialog.
     */
    private void jComboBoxDifficultyActionPerformed(ActionEvent evt) {
        Shisen.difficulty = jComboBoxDifficulty.getSelectedIndex();
    }
    
    private void jCheckBoxRightClickActionPerformed(ActionEvent evt) {
        Shisen.jToolBar1.setVisible(jCheckBoxToolbar.isSelected());
    }
    
    /**
     * Only records the flag in Shisen.onlySolvableGames.
     */
    private void jCheckBoxSolvableActionPerformed(ActionEvent evt) {
        Shisen.onlySolvableGames = jCheckBoxSolvable.isSelected();
    }
    
    /**
     * Also runs during construction when the stored delay differs from the slider's default.
     */
    private void jSliderDelayStateChanged(ChangeEvent evt) {
        Shisen.delay = jSliderDelay.getValue();
    }
    
    private void jCheckBoxFadeActionPerformed(ActionEvent evt) {
        Shisen.fadeOut = jCheckBoxFade.isSelected();
    }
    
    /**
     * Stores the flag and passes it to the image panel at once.
     */
    private void jCheckBoxAAActionPerformed(ActionEvent evt) {
        Shisen.antiAliasing = jCheckBoxAA.isSelected();
        Shisen.imagePanel.setAntiAlias(Shisen.antiAliasing);
    }
    
    /**
     * Enables the image controls, then decides the mode. An image already loaded means mode 3 at
     * once. Otherwise Shisen.backImage is accepted only if its path, lowercased, ends in .gif or
     * .jpg and the file is readable, e.g. "Sky.JPG" passes the suffix test; the image is then set
     * and flagged as loaded. A path ending in .png, or an unreadable file, falls back to mode 0
     * and the tile set's colour, with the Load button left on for choosing an image.
     */
    private void jRadioButtonImageActionPerformed(ActionEvent evt) {
        jButtonImage.setEnabled(true);
        jCheckBoxTile.setEnabled(true);
        jCheckBoxInterpolate.setEnabled(!jCheckBoxTile.isSelected());
        jPanelUDColor.setEnabled(false);    
        jPanelGradient1.setEnabled(false);
        jPanelGradient2.setEnabled(false);
        jComboBoxGradientType.setEnabled(false);
        if(Shisen.imagePanel.imageLoaded) {
            Shisen.background = 3;
        } else {
            if((Shisen.backImage.toString().toLowerCase().endsWith(".gif") ||
                    Shisen.backImage.toString().toLowerCase().endsWith(".jpg")) && 
                    (new File(Shisen.backImage.toString())).canRead())
            {
                Shisen.imagePanel.setImage();
                Shisen.imagePanel.imageLoaded = true;
                Shisen.background = 3;
            } else {
                Shisen.background = 0;
                Shisen.imagePanel.setBackground(Shisen.tileSet.backColor);
            }
        }
        Shisen.imagePanel.repaint();
    }
    
    /**
     * User colour mode paints the panel with Shisen.udBackColor and enables only the user colour
     * swatch.
     */
    private void jRadioButtonColorActionPerformed(ActionEvent evt) {
        Shisen.background = 1;
        jPanelUDColor.setEnabled(true);
        jButtonImage.setEnabled(false);
        jCheckBoxTile.setEnabled(false);
        jCheckBoxInterpolate.setEnabled(false);
        jPanelGradient1.setEnabled(false);
        jPanelGradient2.setEnabled(false);
        jComboBoxGradientType.setEnabled(false);
        Shisen.imagePanel.setBackground(Shisen.udBackColor);
        Shisen.imagePanel.repaint();
    }
    
    /**
     * Predefined mode disables every other background control and paints the panel with the tile
     * set's own background colour.
     */
    private void jRadioButtonPreActionPerformed(ActionEvent evt) {
        Shisen.background = 0;
        jButtonImage.setEnabled(false);
        jCheckBoxTile.setEnabled(false);
        jCheckBoxInterpolate.setEnabled(false);
        jPanelUDColor.setEnabled(false);
        jPanelGradient1.setEnabled(false);
        jPanelGradient2.setEnabled(false);
        jComboBoxGradientType.setEnabled(false);
        Shisen.imagePanel.setBackground(Shisen.tileSet.backColor);
        Shisen.imagePanel.repaint();
    }
    
    /**
     * Hides and releases the dialog. No settings are saved here because every control has already
     * written its value into Shisen.
     */
    private void jButtonCloseActionPerformed(ActionEvent evt) {
        setVisible(false);
        dispose();
        System.gc();
    }

    /**
     * Runs from the window-closing listener and hides and disposes the dialog like the Close
     * button.
     */
    final void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Opens the dialog on a fresh frame with modal set to true. The constructor still reads
     * Shisen's statics, so they must already be initialised.
     */
    public static void main(String args[]) {
        new OptionsDialog(new JFrame(), true).show();
    }
    /**
     * Widget fields are created in initComponents; the constructor and the handlers use only the
     * named controls, while the numbered panels only hold layout.
     */
    private ButtonGroup buttonGroup1;
    private JButton jButtonClose;
    private JButton jButtonImage;
    private JCheckBox jCheckBoxAA;
    private JCheckBox jCheckBoxFade;
    private JCheckBox jCheckBoxInterpolate;
    private JCheckBox jCheckBoxPathColor;
    private JCheckBox jCheckBoxSolvable;
    private JCheckBox jCheckBoxTile;
    private JCheckBox jCheckBoxToolbar;
    private JComboBox jComboBoxDifficulty;
    private JComboBox jComboBoxGradientType;
    private JLabel jLabelDifficulty;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanelColor;
    private JPanel jPanelGradient1;
    private JPanel jPanelGradient2;
    private JPanel jPanelPathColor;
    private JPanel jPanelUDColor;
    private JRadioButton jRadioButtonColor;
    private JRadioButton jRadioButtonGradient;
    private JRadioButton jRadioButtonImage;
    private JRadioButton jRadioButtonPre;
    private JSlider jSliderDelay;
    private JTabbedPane jTabbedPane1;
}
