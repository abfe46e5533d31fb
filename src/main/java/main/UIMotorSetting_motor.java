/*
 * Groups the motor controls as public Swing component arrays: text fields, scroll bars, check
 * boxes and radio buttons, none created here.
 */
package main;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;

class UIMotorSetting_motor {
	public JFormattedTextField[] speedFormatTextField;

	
	public JCheckBox[] motorCheckBox;
	public JRadioButton[] dummyRadioButton;
	
	public JFormattedTextField[] posFormatTextField;
	public JScrollBar[] posScrollBar;
	
}
