/*
 * Shows and keeps a hall of fame with ten ranked rows for each of six board sizes. Rows are stored
 * as strings in tableData[size][rank][column], with columns for rank number, name, time in
 * seconds, date and cheat flag. The constructor fills placeholders and lets loadHall overwrite
 * them from HallOfFame.dat in the working directory. It then displays the slice for
 * Shisen.boardSize through MyTableModel and MyRenderer, which read the dialog's fields directly.
 * testRank finds where a new time belongs and insertRank places it and sets rankRow for
 * highlighting. Both the close button and the window close box save every board size back to the
 * file.
 */
package zendaVio;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 *  User interface which shows the ranking information.
 */
public class HallDialog extends JDialog
{
  protected JTable		     jTable1;
  protected DefaultTableModel 	     tableModel;
  /**
   * A single space marks an empty cell. Every entry is a String, because saveHall and the renderer
   * cast to String.
   */
  protected Object			[][][] tableData;
  private int			     mode;
  private String		             sizeName;
  /**
   * 100 means no row is highlighted; otherwise this holds the 1-based rank of the newest entry.
   */
  protected int			     rankRow = 100;
  private javax.swing.JButton        jButtonClose;
  private javax.swing.JPanel         jPanel1;
  private javax.swing.JPanel         jPanel2;
  
  public HallDialog(Frame parent, boolean modal)
  {
    super(parent, modal);

    initComponents();
    
    // mode indexes the first dimension of tableData, so Shisen.boardSize must be 0–5. Any other
    // value leaves sizeName null, and the title then ends in "null".
    mode = Shisen.boardSize;
    
    switch (mode)
    {
      case 0: sizeName = "14 x 6"; break;
      case 1: sizeName = "18 x 8"; break;        
      case 2: sizeName = "21 x 10"; break;
      case 3: sizeName = "24 x 12"; break;
      case 4: sizeName = "27 x 14"; break;        
      case 5: sizeName = "31 x 16"; break;
    }
    
    this.setTitle(ResourceBundle.getBundle("zendaVio/zendaVio").getString("HallOfFame_Title") + " " + sizeName);
    
    // Placeholders give a full table even when the file is missing: "1".."10" in column 0 and
    // blanks elsewhere.
    tableData = new Object[6][10][5];
    
    for (int i = 0; i < 10; i++)
    {
      for (int j = 0; j < 6; j++)
      {
        tableData[j][i][0] = String.valueOf(i+1);
        tableData[j][i][1] = " ";
        tableData[j][i][2] = " ";
        tableData[j][i][3] = " ";
        tableData[j][i][4] = " ";
      }
    }    
    
    // Has to run after the placeholders are filled and before the model is built, so the table
    // shows the loaded data.
    loadHall();
    
    MyTableModel model = new MyTableModel(this);
    jTable1 = new JTable(model);    
  
    MyRenderer rend = new MyRenderer(this);
    jTable1.setDefaultRenderer(Object.class, rend);
 
    // Widths are set by model index, in the order #, name, time, date and cheat.
    jTable1.getColumnModel().getColumn(0).setPreferredWidth(25);
    jTable1.getColumnModel().getColumn(1).setPreferredWidth(200);        
    jTable1.getColumnModel().getColumn(2).setPreferredWidth(80);        
    jTable1.getColumnModel().getColumn(3).setPreferredWidth(130);
    jTable1.getColumnModel().getColumn(4).setPreferredWidth(100);
    
    jTable1.setRowHeight(20);
        
    jPanel2.add(jTable1, java.awt.BorderLayout.CENTER);
    jPanel2.add(jTable1.getTableHeader(), java.awt.BorderLayout.NORTH);
    this.pack();
    
    // Centres the dialog over parent, which therefore must not be null.
    this.setLocation(parent.getX() + (parent.getWidth() - this.getWidth()) / 2, parent.getY() + (parent.getHeight() - this.getHeight()) / 2);
    this.getRootPane().setDefaultButton(jButtonClose);
    jButtonClose.requestFocus();
  }
  
  
  private void initComponents()
  {
    jPanel1        = new javax.swing.JPanel();
    jButtonClose   = new javax.swing.JButton();
    jPanel2        = new javax.swing.JPanel();


    this.setTitle(ResourceBundle.getBundle("zendaVio/zendaVio").getString("HallOfFame_Title"));
    this.setResizable(false);
    addWindowListener(new java.awt.event.WindowAdapter()
      {
        public void windowClosing(java.awt.event.WindowEvent evt)
        {
          closeDialog(evt);
        }
      }
    );

    jButtonClose.setText(ResourceBundle.getBundle("zendaVio/zendaVio").getString("Button_close"));
    jButtonClose.setSelected(true);
    jButtonClose.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent evt)
        {
          jButtonCloseActionPerformed(evt);
        }
      }
    );

    jPanel1.add(jButtonClose);

    getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

    jPanel2.setLayout(new java.awt.BorderLayout());

    jPanel2.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.SoftBevelBorder.LOWERED));
    getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

    pack();
  }
  
  
  private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt)
  {
    saveHall();
    setVisible(false);
    dispose();
  }
  
  /** Closes the dialog */
  final void closeDialog(java.awt.event.WindowEvent evt)
  {
    saveHall();
    setVisible(false);
    dispose();
  }
  
  public static void main(String args[])
  {
    new HallDialog(new JFrame(), true).show();
  }
  
  
  
  
  
  
  static class MyTableModel extends AbstractTableModel 
  {
    final String[] columnNames;
    private final HallDialog dialog;

    MyTableModel(HallDialog hall) 
    {
      dialog = hall;
      columnNames = new String[] { "#",
                                   ResourceBundle.getBundle("zendaVio/zendaVio").getString("HallOfFame_Name"),
                                   ResourceBundle.getBundle("zendaVio/zendaVio").getString("HallOfFame_Time"),
                                   ResourceBundle.getBundle("zendaVio/zendaVio").getString("HallOfFame_Date"),
                                   ResourceBundle.getBundle("zendaVio/zendaVio").getString("HallOfFame_Cheat")};
    }
    
    public int getColumnCount() 
    {
      return columnNames.length;
    }
    
    public int getRowCount() 
    {
      // Always 10 for any valid mode, one row per rank.
      return dialog.tableData[dialog.mode].length;
    }
    
    public Object getValueAt(int row, int col) 
    {
      return dialog.tableData[dialog.mode][row][col];
    }
    
    public String getColumnName(int column) 
    {
      return columnNames[column];
    }
  }
  
  public static class MyRenderer extends DefaultTableCellRenderer 
  {
    private final HallDialog dialog;

    public MyRenderer(HallDialog hall) 
    {
      super();
      dialog = hall;
    }

    public Component getTableCellRendererComponent(JTable table,
    			Object value, 
    			boolean isSelected, 
    			boolean hasFocus,
    			int row, 
    			int column) 
    {
      setOpaque(true);
      // Columns are compared by view position, so time, date and cheat stay centred even if the
      // user drags columns around.
      if (column == table.convertColumnIndexToView(2) || column == table.convertColumnIndexToView(3) || column == table.convertColumnIndexToView(4))
      {
        setHorizontalAlignment(SwingConstants.CENTER);
      }
      else
      {
        setHorizontalAlignment(SwingConstants.LEFT) ;
      }

      if (column == table.convertColumnIndexToView(2))
      {
        if (((String)value).compareTo(" ") != 0)
	{
          // The stored value is seconds and is shown as minutes:seconds through Shisen.dF. For
          // example, 125 gives 125/60 = 2 and 125%60 = 5.
          long sec = Long.parseLong((String)value);
	  setText(Shisen.dF.format(sec / 60) + ":" + Shisen.dF.format(sec % 60));
	}
	else
	{
	  setText(" ");
	}	
      }
      else
      {
        setText((String)value);
      }

      // Shades rows from (150,250,150) at row 0 to (240,70,60) at row 9. Every component stays
      // within 0–255 for the ten rows.
      setBackground(new Color(150 + 10 * row, 250 - 20 * row, 150 - 10 * row));
      
      // The row of the newest entry is shown in orange instead of the gradient shade.
      if (row == dialog.rankRow - 1 && dialog.rankRow != 100)
      {
        this.setFont(new Font(null, Font.BOLD, 14));
	this.setBackground(Color.orange);
      }
      else
      {
	this.setFont(new Font(null, Font.BOLD, 14));      
      }
      
      return this;
    }
  }
  
  
  /**
   * Writes 60 lines in rank-major order, so line rank*6 + size holds one row. Each of the five
   * fields is followed by ';'. Write errors are swallowed, and the file may be left partly
   * written.
   */
  protected void saveHall()
  {
    try (OutputStreamWriter osW = new OutputStreamWriter(new FileOutputStream("HallOfFame.dat")))
    {
      
      for (int i = 0; i < 10; i++)
      {
        for (int j = 0; j < 6; j++)
        {
          osW.write((String)tableData[j][i][0]);
          osW.write(';');
          osW.write((String)tableData[j][i][1]);
          osW.write(';');
          osW.write((String)tableData[j][i][2]);
          osW.write(';');
	  osW.write((String)tableData[j][i][3]);
	  osW.write(';');
          osW.write((String)tableData[j][i][4]);
	  osW.write(';');				
	  osW.write('\n');
        }
      }
    }
    catch(IOException e){}
  }
  
  /**
   * Reads lines in the same order saveHall writes them. StringTokenizer skips empty fields, so
   * blank cells must be stored as a single space or tokens shift. If the file is absent, the
   * IOException is caught and the placeholders stay. A missing line or a line with fewer than five
   * tokens ends the reading, and the rest keep their placeholders.
   */
  protected void loadHall()
  {
    try (InputStreamReader isR = new InputStreamReader(new FileInputStream("HallOfFame.dat")))
    {
      LineNumberReader lNR = new LineNumberReader(isR);
      
      for (int h = 0; h < 10; h++)
      {
        for (int k = 0; k < 6; k++)
        {
          String s = lNR.readLine();
          StringTokenizer sT = new StringTokenizer(s, ";");
          tableData[k][h][0] = sT.nextToken();
          tableData[k][h][1] = sT.nextToken();
          tableData[k][h][2] = sT.nextToken();
          tableData[k][h][3] = sT.nextToken();
          tableData[k][h][4] = sT.nextToken();
        }
      }
    }
    catch(IOException | NullPointerException | NoSuchElementException e){}
  }
  
  /**
   * Lower times rank higher. Returns the 1-based slot for score: the first empty row, or the first
   * row whose time is strictly larger. Returns 0 if no slot is found. For times 100, 150 and an
   * empty row, a score of 150 fails at 100 and ties at 150, so it returns 3.
   */
  protected int testRank(long score)
  {
    for (int i = 0; i < 10; i++)
    {
      if (tableData[mode][i][2].toString().compareTo(" ") == 0)
        return i+1;
      
      if (score < Long.parseLong(tableData[mode][i][2].toString()))
	return i+1;
    }
    return 0;
  }
  
  /**
   * newRank must be 1–10, since a 0 from testRank would index row -1. Rows from newRank down are
   * shifted one place, and the old rank 10 is dropped. Only columns 1–4 move, so the rank numbers
   * stay in place. For newRank 3, rows 9..3 receive rows 8..2.
   */
  protected void insertRank(int newRank, String name, long score)
  {
    rankRow = newRank;
            
    for (int i = 9; i > newRank - 1; i--)
    {
      for (int j = 1; j < 5; j++)
      {
        tableData[mode][i][j] = tableData[mode][i-1][j];
      }
    }
    
    tableData[mode][newRank-1][1] = name;
    tableData[mode][newRank-1][2] = String.valueOf(score);
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat();
    // The date uses SimpleDateFormat's default locale pattern.
    tableData[mode][newRank-1][3] = sdf.format(cal.getTime());

    if (Shisen.cheated)
      tableData[mode][newRank-1][4] = ResourceBundle.getBundle("zendaVio/zendaVio").getString("HallOfFame_Yes");
    else
      tableData[mode][newRank-1][4] = ResourceBundle.getBundle("zendaVio/zendaVio").getString("HallOfFame_No");
  }
}
