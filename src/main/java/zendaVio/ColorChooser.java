/*
 * Lets the user pick one of four colour settings kept as static fields on Shisen, chosen by mode:
 * 0 is the background colour, 1 and 2 are the two gradient ends, and 3 is the path colour. The
 * constructor loads the current value of that setting into the chooser. Preview writes the chosen
 * colour into Shisen and updates Shisen.imagePanel while the dialog stays open. Select does the
 * same and then closes the dialog. Close and the window's close box dismiss without writing, but
 * any colour already applied by Preview stays in Shisen.
 */
package zendaVio;

import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 *  User interface which allows the user to select the background
 *  and path color.
 */

public class ColorChooser extends JDialog
{
  /**
   * Selects which setting is edited. A value outside 0–3 matches no switch case, so the chooser
   * keeps its default colour and neither button writes anything.
   */
  int		 mode;
  
  public ColorChooser(Frame parent, boolean modal, int mode)
  {
    super(parent, modal);
    this.mode = mode;
    
    // Must run before the switch below, because jColorChooser1 and jButton2 are only created here.
    initComponents();
    
    switch (mode)
    {
      case 0: jColorChooser1.setColor(Shisen.udBackColor); break;
      case 1: jColorChooser1.setColor(Shisen.udGradientColor1); break;
      case 2: jColorChooser1.setColor(Shisen.udGradientColor2); break;
      case 3: jColorChooser1.setColor(Shisen.udPathColor);
              // With Preview disabled in path mode, Select is the only button that stores the path
              // colour.
              jButton2.setEnabled(false);
              break;
    }    
  }

  private void initComponents()
  {
    jColorChooser1 = new javax.swing.JColorChooser();
    jPanel1  = new javax.swing.JPanel();
    jButton1 = new javax.swing.JButton();
    jButton2 = new javax.swing.JButton();
    jButton3 = new javax.swing.JButton();

    addWindowListener(new java.awt.event.WindowAdapter()
      {
        public void windowClosing(java.awt.event.WindowEvent evt)
        {
          closeDialog(evt);
        }
      }
    );

    // The chooser fills the centre and the three-button row sits along the bottom edge.
    getContentPane().add(jColorChooser1, java.awt.BorderLayout.CENTER);

    jButton1.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Button_Select"));
    jButton1.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent evt)
        {
          jButton1ActionPerformed(evt);
        }
      }
    );

    jPanel1.add(jButton1);

    jButton2.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Button_Preview"));
    jButton2.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent evt)
        {
          jButton2ActionPerformed(evt);
        }
      }
    );

    jPanel1.add(jButton2);

    jButton3.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Button_close"));
    jButton3.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent evt)
        {
          jButton3ActionPerformed(evt);
        }
      }
    );

    jPanel1.add(jButton3);

    getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

    pack();
  }
  
  private void jButton3ActionPerformed(java.awt.event.ActionEvent evt)
  {
    this.setVisible(false);
    this.dispose();
  }

  /**
   * Mode 0 sets the panel background and stores the colour. Modes 1 and 2 store one gradient end,
   * then pass both current ends to setGradient and repaint, so the other end keeps its value. Mode
   * 3 only stores the colour.
   */
  private void jButton2ActionPerformed(java.awt.event.ActionEvent evt)
  {
    switch (mode)
    {
      case 0:
      {
        Shisen.imagePanel.setBackground(jColorChooser1.getColor());
        Shisen.udBackColor = jColorChooser1.getColor();
      }break;

      case 1:
      {
        Shisen.udGradientColor1 = jColorChooser1.getColor();
        Shisen.imagePanel.setGradient(Shisen.udGradientColor1, Shisen.udGradientColor2);
        Shisen.imagePanel.repaint();
      }break;
      
      case 2:
      {
        Shisen.udGradientColor2 = jColorChooser1.getColor();
        Shisen.imagePanel.setGradient(Shisen.udGradientColor1, Shisen.udGradientColor2);
        Shisen.imagePanel.repaint();
      }break;
      case 3:
      {
        Shisen.udPathColor = jColorChooser1.getColor();
      }break;
    }    
  }
  
  /**
   * Applies the colour with the same per-mode writes as Preview, then hides and disposes the
   * dialog.
   */
  private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
  {
    switch (mode)
    {
      case 0:
      {
        Shisen.imagePanel.setBackground(jColorChooser1.getColor());
        Shisen.udBackColor = jColorChooser1.getColor();
      }break;
      
      case 1:
      {
        Shisen.udGradientColor1 = jColorChooser1.getColor();
        Shisen.imagePanel.setGradient(Shisen.udGradientColor1, Shisen.udGradientColor2);
        Shisen.imagePanel.repaint();
      }break;
      
      case 2:
      {
        Shisen.udGradientColor2 = jColorChooser1.getColor();
        Shisen.imagePanel.setGradient(Shisen.udGradientColor1, Shisen.udGradientColor2);
        Shisen.imagePanel.repaint();
      }break;

      case 3:
      {
        Shisen.udPathColor = jColorChooser1.getColor();
      }break;
    }
    this.setVisible(false);
    this.dispose();
  }

  /** Closes the dialog */
  final void closeDialog(java.awt.event.WindowEvent evt)
  {
    setVisible(false);
    dispose();
  }
  
  public static void main(String args[])
  {
    // Standalone launch edits the background colour under a throwaway parent frame. Because the
    // dialog is modal, show() blocks until it is dismissed.
    new ColorChooser(new JFrame(), true, 0).show();
  }
  private javax.swing.JButton jButton3;
  private javax.swing.JButton jButton2;
  private javax.swing.JButton jButton1;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JColorChooser jColorChooser1;
}
