/*
 * Shows every stored message in a read-only table and offers buttons to add, modify, delete, run
 * at once, toggle pause, or close. displayAll reloads all messages through CL_Messages.selectAll
 * into row-indexed parallel structures: cell values in m_objDatas, IDs in m_iDatas, the flags
 * m_bValid and m_bPaused, and the beans in m_alMessages. Actions read those structures by selected
 * row and then call displayAll again, so the structures match the table's rows once more. The two
 * renderers color each row from the same flag arrays. Modifying a message, by double-click or
 * button, is allowed only when its row is paused; otherwise an information box appears.
 */
package Messages;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Messages;
import Application.Model.CL_Recall;
import Application.Model.CL_Translations;

import Bean.CL_BeanMessage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Array;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

//********************************************************************************************
/**
* Boîte de dialogue liste des messages
*/
public class CL_MessagesDialog extends JDialog implements CL_Constants, ActionListener {
	

	private static final long serialVersionUID = -7766979574375537608L;
	//**********************************************************************************************
	// Private attributes
	private CL_Controller		m_controller		= null;
	private JButton				m_btnNew			= null;
	private JButton				m_btnDelete			= null;
	private JButton				m_btnModify			= null;
	private JButton				m_btnCancel			= null;
	private JButton				m_btnExecuteNow		= null;
	private JButton				m_btnPauseNow		= null;
	private JScrollPane			m_scrMessage		= null;
	private JTable 				m_tabMessage		= null;
	private DefaultTableModel	m_tabMessageModel	= null;
	/**
	 * Cell values with one row per message and eight columns that match m_strColumns; rebuilt from
	 * scratch by each displayAll.
	 */
	private Object[][]			m_objDatas			= null;
	/**
	 * Headers in display order: the first three columns hold text values and the last five hold
	 * icons. They are resolved once, with the language set when the dialog is built.
	 */
	private String[]			m_strColumns		= { CL_Translations.translateByID(24, CL_Application.m_sLang), 
													    CL_Translations.translateByID(52, CL_Application.m_sLang), 
													    CL_Translations.translateByID(35, CL_Application.m_sLang),
													    CL_Translations.translateByID(25, CL_Application.m_sLang), 
													    CL_Translations.translateByID(28, CL_Application.m_sLang), 
													    CL_Translations.translateByID(27, CL_Application.m_sLang),
													    CL_Translations.translateByID(43, CL_Application.m_sLang),
													    CL_Translations.translateByID(29, CL_Application.m_sLang)};
	/**
	 * Row counter during displayAll and the index each new row is written at.
	 */
	private int					m_intLine			= 0;
	/**
	 * Message IDs by row; handed to the edit dialog and to both delete calls.
	 */
	private int[]				m_iDatas			= null;
	/**
	 * Per-row flags that both renderers read to pick a row's background.
	 */
	private boolean[]			m_bValid			= null;
	private boolean[]			m_bPaused			= null;
	/**
	 * Beans by row, used by execute-now and by the pause toggle.
	 */
	private ArrayList<CL_BeanMessage> m_alMessages		= null;
	
	//**********************************************************************************************
	/**
	* Constructeur
	* @param _controller
	*/
	public CL_MessagesDialog(CL_Controller _controller) {
		setTitle(CL_Translations.translateByID(1, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		setFont(FONT_ARIAL_PLAIN_13);
		
		m_controller = _controller;
		
		// Panel button
		JPanel pnlButton = new JPanel();
		// Every button gets this dialog as its listener, so actionPerformed tells them apart by
		// comparing the event source with these fields.
		pnlButton.add(m_btnNew = CL_AWT.createButton120(this, CL_Translations.translateByID(21, CL_Application.m_sLang)));
		pnlButton.add(m_btnModify = CL_AWT.createButton120(this, CL_Translations.translateByID(22, CL_Application.m_sLang)));
		pnlButton.add(m_btnDelete = CL_AWT.createButton120(this, CL_Translations.translateByID(26, CL_Application.m_sLang)));
		pnlButton.add(m_btnExecuteNow = CL_AWT.createButton120(this, CL_Translations.translateByID(5, CL_Application.m_sLang)));
		pnlButton.add(m_btnPauseNow = CL_AWT.createButton120(this, CL_Translations.translateByID(6, CL_Application.m_sLang)));
		pnlButton.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(13, CL_Application.m_sLang)));		
		getContentPane().add(pnlButton, BorderLayout.SOUTH);

		// Table
		m_tabMessageModel = new DefaultTableModel();
		m_tabMessage = new JTable(m_tabMessageModel);
		m_tabMessage.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// AttributiveCellEditor reports every cell as not editable, so a double-click never starts
		// an edit and reaches the mouse listener below.
		m_tabMessage.setDefaultEditor(Object.class, new AttributiveCellEditor());
		m_tabMessage.setRowHeight(25);
		m_tabMessage.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double-click opens the shared add/update dialog loaded with the clicked row's
				// message ID, but only if that row is paused; a running row gets the information
				// box instead.
				if (e.getClickCount() == 2) {
					// Get selected row. Object is same as source
					JTable aTable = ((JTable) (e.getSource()));
					int iRow = aTable.rowAtPoint(e.getPoint());
					if (m_bPaused[iRow]) {
						// MOdify selected record
						if (iRow >= 0) {
							m_controller.getAddUpdateMessageDlg().setMessage(m_iDatas[iRow]);
							m_controller.getAddUpdateMessageDlg().setVisible(true);
						}
					}
					else {
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(95, CL_Application.m_sLang)), "AlarmClockEvent", JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
		});
		m_scrMessage = new JScrollPane(m_tabMessage);
		// pack sizes the dialog around this 750 by 450 area and the button bar; the column widths
		// set in displayAll add up to 740 pixels, which fits because auto-resize is off.
		m_scrMessage.setPreferredSize(new Dimension(750, 450));
		getContentPane().add(m_scrMessage, BorderLayout.CENTER);
		pack();
		
		setResizable(false);
		// With null the dialog is centered on the screen.
		setLocationRelativeTo(null);
		setVisible(false);
				
		// Populate dialog panel
		displayAll();
	}

	//**********************************************************************************************
	/**
	* Actions
	* @param e
	*/
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnNew) {
			m_controller.getAddUpdateMessageDlg().initialize();
			m_controller.getAddUpdateMessageDlg().setVisible(true);
		}
		else if (e.getSource() == m_btnModify) {			
			// Modify acts only when exactly one row is selected; with none or several it does
			// nothing. The same pause rule as for a double-click applies.
			if (m_tabMessage.getSelectedRowCount() == 1) {
				if (m_bPaused[m_tabMessage.getSelectedRows()[0]]) {
					// MOdify selected record
					m_controller.getAddUpdateMessageDlg().setMessage(m_iDatas[m_tabMessage.getSelectedRows()[0]]);
					m_controller.getAddUpdateMessageDlg().setVisible(true);
				}
				else {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(95, CL_Application.m_sLang)), "AlarmClockEvent", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
		else if (e.getSource() == m_btnDelete) {
			// Delete selected record
			if (m_tabMessage.getSelectedRowCount() > 0) {
				// Deletion goes ahead only on YES. Both model classes get the table and the
				// current row-to-ID array, and they are called before displayAll replaces that
				// array.
				int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_Translations.translateByID(94, CL_Application.m_sLang), "AlarmClockEvent", JOptionPane.YES_NO_OPTION);
				if (n == JOptionPane.YES_OPTION) {			
					CL_Messages.deleteRecord(m_tabMessage, m_iDatas);
					CL_Recall.deleteRecord(m_tabMessage, m_iDatas);
					
					// Refresh
					displayAll();
				}	
			}
		}
		else if (e.getSource() == m_btnExecuteNow) {
			// ExecuteNow selected records
			if (m_tabMessage.getSelectedRowCount() > 0) {
				// Each selected row index is mapped to its bean in m_alMessages and passed to the
				// controller; displayAll runs once after the whole loop.
				for (int i=0; i<m_tabMessage.getSelectedRowCount(); i++) {
					m_controller.executeNow(m_alMessages.get(m_tabMessage.getSelectedRows()[i]));
				}
				
				// Refresh
				displayAll();
			}
		}
		else if (e.getSource() == m_btnPauseNow) {
			// Pause selected records
			if (m_tabMessage.getSelectedRowCount() > 0) {
				for (int i=0; i<m_tabMessage.getSelectedRowCount(); i++) {
					// Each selected message flips on its own, going by the paused flag loaded at
					// the last refresh. For example, if paused row 0 and running row 1 are both
					// selected, row 0 becomes unpaused and row 1 paused.
					if (m_alMessages.get(m_tabMessage.getSelectedRows()[i]).getPaused())
						CL_Messages.setUnPaused(m_alMessages.get(m_tabMessage.getSelectedRows()[i]));
					else
						CL_Messages.setPaused(m_alMessages.get(m_tabMessage.getSelectedRows()[i]));
				}
				
				// Refresh
				displayAll();
			}
		}
		else if (e.getSource() == m_btnCancel)
			setVisible(false);
	}
	
	//**********************************************************************************************
	/**
	* Affichage enregistrements TABLE
	*/
	public void displayAll() {
		// The table and its arrays belong to the event thread; the time thread's calls wait there.
		if (!SwingUtilities.isEventDispatchThread()) {
			try { SwingUtilities.invokeAndWait(this::displayAll); } catch (Exception e) { e.printStackTrace(); }
			return;
		}
		// All four arrays restart empty. The loop calls CL_Array.arrayExpand on each of them in
		// step before writing row m_intLine, which keeps them aligned by row.
		m_intLine = 0;
		m_objDatas = new Object[0][8];
		m_iDatas = new int[0];
		m_bValid = new boolean[0];
		m_bPaused = new boolean[0];
		
		m_alMessages = CL_Messages.selectAll();
		for (int i=0; i < m_alMessages.size(); i++) {
			m_objDatas = CL_Array.arrayExpand(m_objDatas);
			m_iDatas = CL_Array.arrayExpand(m_iDatas);
			m_bValid = CL_Array.arrayExpand(m_bValid);
			m_bPaused = CL_Array.arrayExpand(m_bPaused);
			
			m_bValid[m_intLine] = m_alMessages.get(i).getValid();
			m_bPaused[m_intLine] = m_alMessages.get(i).getPaused();
			m_iDatas[m_intLine] = m_alMessages.get(i).getID();
			m_objDatas[m_intLine][0] = m_alMessages.get(i).getDate();
			m_objDatas[m_intLine][1] = m_alMessages.get(i).getDesignation();
			m_objDatas[m_intLine][2] = m_alMessages.get(i).getFrequency();
			// Columns 3 to 7 turn one boolean flag each into an icon: selected.png when true,
			// notselected.png otherwise.
			if (m_alMessages.get(i).getMessage())
				m_objDatas[m_intLine][3] = new ImageIcon(CL_Path.getDefault() + "images/selected.png");
			else
				m_objDatas[m_intLine][3] = new ImageIcon(CL_Path.getDefault() + "images/notselected.png");
			if (m_alMessages.get(i).getSound())
				m_objDatas[m_intLine][4] = new ImageIcon(CL_Path.getDefault() + "images/selected.png");
			else
				m_objDatas[m_intLine][4] = new ImageIcon(CL_Path.getDefault() + "images/notselected.png");
			if (m_alMessages.get(i).getOpen())
				m_objDatas[m_intLine][5] = new ImageIcon(CL_Path.getDefault() + "images/selected.png");
			else
				m_objDatas[m_intLine][5] = new ImageIcon(CL_Path.getDefault() + "images/notselected.png");
			if (m_alMessages.get(i).getMail())
				m_objDatas[m_intLine][6] = new ImageIcon(CL_Path.getDefault() + "images/selected.png");
			else
				m_objDatas[m_intLine][6] = new ImageIcon(CL_Path.getDefault() + "images/notselected.png");
			if (m_alMessages.get(i).getExit())
				m_objDatas[m_intLine][7] = new ImageIcon(CL_Path.getDefault() + "images/selected.png");
			else
				m_objDatas[m_intLine][7] = new ImageIcon(CL_Path.getDefault() + "images/notselected.png");
			m_intLine++;
		}
		
		// setDataVector replaces all rows and headers and fires a structure change. Because JTable
		// by default rebuilds its columns from the model at that point, the renderers and widths
		// below must be set again on every refresh.
		m_tabMessageModel.getDataVector().removeAllElements();
		m_tabMessageModel.setDataVector(m_objDatas, m_strColumns);
		// With no messages the column setup is skipped.
		if (m_alMessages.size() > 0) {
			// Columns 0 to 2 get the label renderer and columns 3 to 7 the icon renderer. The
			// widths are 170, 340, 30 and then five times 40.
			TableColumn col = m_tabMessage.getColumnModel().getColumn(0);
			col.setCellRenderer(new MyLabelRenderer());
			col.setPreferredWidth(170);
			col = m_tabMessage.getColumnModel().getColumn(1);
			col.setPreferredWidth(340);
			col.setCellRenderer(new MyLabelRenderer());
			col = m_tabMessage.getColumnModel().getColumn(2);
			col.setPreferredWidth(30);
			col.setCellRenderer(new MyLabelRenderer());
			col = m_tabMessage.getColumnModel().getColumn(3);
			col.setCellRenderer(new MyCheckBoxRenderer());
			col.setPreferredWidth(40);
			col = m_tabMessage.getColumnModel().getColumn(4);
			col.setCellRenderer(new MyCheckBoxRenderer());
			col.setPreferredWidth(40);
			col = m_tabMessage.getColumnModel().getColumn(5);
			col.setCellRenderer(new MyCheckBoxRenderer());
			col.setPreferredWidth(40);
			col = m_tabMessage.getColumnModel().getColumn(6);
			col.setCellRenderer(new MyCheckBoxRenderer());
			col.setPreferredWidth(40);
			col = m_tabMessage.getColumnModel().getColumn(7);
			col.setCellRenderer(new MyCheckBoxRenderer());
			col.setPreferredWidth(40);
		}
	}

	//**********************************************************************************************
	/**
	* Permet d'afficher une icone à la place d'un booléen dans la table
	*/
	public class MyCheckBoxRenderer extends JCheckBox implements TableCellRenderer {

		private static final long serialVersionUID = 8618176883417046299L;

		/**
		* Constructeur
		*/
	    public MyCheckBoxRenderer() {
	        // Centers the icon in its cell.
	        setHorizontalAlignment(JLabel.CENTER);
	    }
	    
	    /**
	    * Get TableCellRenderer component.
	    * @param table JTable
	    * @param value Object
	    * @param isSelected boolean
	    * @param hasFocus boolean
	    * @param row int
	    * @param column int
	    * @return Component
	    */
	    @Override public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	        // Cells in these columns hold the ImageIcon built in displayAll. Clearing the text
	        // leaves only the icon on the check box.
	        ImageIcon img = (ImageIcon)value;
	        setText(null);
	        setIcon(img);
	    	// Later assignments win, so cyan for selected beats red for invalid, which beats
	    	// orange for paused, which beats the stripes (light gray on even rows, white on odd).
	    	// For example, an unselected row 2 that is both paused and invalid shows red.
	    	if (row%2 == 0)
	        	setBackground(Color.LIGHT_GRAY);
	        else
	        	setBackground(Color.WHITE);
	    	// The flag arrays have one entry per table row, because displayAll rebuilds them
	    	// before it sets the model data.
	    	if (m_bPaused[row])
	    		setBackground(Color.ORANGE);
	    	if (!m_bValid[row])
	    		setBackground(Color.RED);
	        if (isSelected)
	        	setBackground(Color.CYAN);
	    	
	        return this;	
	    }
	}
	
	//**********************************************************************************************
	/**
	* Permet d'afficher une label
	*/
	public class MyLabelRenderer extends JLabel implements TableCellRenderer {

		private static final long serialVersionUID = 8618176883417046299L;

		/**
		* Constructeur
		*/
	    public MyLabelRenderer() {
	        // A JLabel is transparent by default; making it opaque lets the row backgrounds set
	        // below actually paint.
	        setOpaque(true);
	    }
	    
	    /**
	    * Get TableCellRenderer component.
	    * @param table JTable
	    * @param value Object
	    * @param isSelected boolean
	    * @param hasFocus boolean
	    * @param row int
	    * @param column int
	    * @return Component
	    */
	    @Override public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	    	this.setFont(FONT_ARIAL_BOLD_18);
	        if (row%2 == 0)
	        	setBackground(Color.LIGHT_GRAY);
	        else
	        	setBackground(Color.WHITE);
	        // Same color order as the icon renderer, so the text and icon cells of a row always
	        // match.
	        if (m_bPaused[row])
	    		setBackground(Color.ORANGE);
	        if (!m_bValid[row])
	    		setBackground(Color.RED);
	        if (isSelected)
	        	setBackground(Color.CYAN);
	        
	        if (value != null)
	        	setText(value.toString());
	        return this;	
	    }
	}

	//**********************************************************************************************
	class AttributiveCellEditor extends JLabel implements TableCellEditor {

		private static final long serialVersionUID = 966306323481420694L;

		public AttributiveCellEditor() {
			super();
			setOpaque(true);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			return null;
		}

		@Override
		public void addCellEditorListener(CellEditorListener arg0) {}

		@Override
		public void cancelCellEditing() {}

		@Override
		public Object getCellEditorValue() {
			return null;
		}

		/**
		 * Since every cell reports itself not editable, JTable never asks for the editor
		 * component, value or listeners. That is why those methods return null or do nothing.
		 */
		@Override
		public boolean isCellEditable(EventObject arg0) {
			return false;
		}

		@Override
		public void removeCellEditorListener(CellEditorListener arg0) {}

		@Override
		public boolean shouldSelectCell(EventObject arg0) {
			// Returning false keeps clicks routed through this editor from changing the selection.
			return false;
		}

		@Override
		public boolean stopCellEditing() {
			return false;
		}
	}

}
