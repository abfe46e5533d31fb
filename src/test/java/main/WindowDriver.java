package main;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives a MotorAdjust window the way a user does: it starts the program on a config.json in the
 * working folder, presses its buttons, types into its fields and answers its dialogs. The board
 * is the stand-in that stubs/with-board.sh starts; its log is $BOARD_LOG.
 */
class WindowDriver
{
	/**
	 * This is set on the event thread and polled from the test thread.
	 */
	volatile MotorAdjust window;
	MotorSetting set;

	/** Writes config.json for the next start; offsets are 0 unless given. */
	static void writeConfig(int boardType, int mmax, String local, int... offset) throws Exception
	{
		int[] offsets = new int[26];
		// Given offsets fill the first slots. More than 26 throws.
		System.arraycopy(offset, 0, offsets, 0, offset.length);
		Files.writeString(Paths.get("config.json"), String.format("{\"Uart\": {\"port\": 0, \"baudrate\": 115200}, \"BoardType\": %d, "
				+ "\"MotorPosMax\": 2000, \"MotorPosMin\": 900, \"local\": \"%s\", \"mmax\": %d, \"Offset\": %s, \"MotorPos\": []}",
				boardType, local, mmax, java.util.Arrays.toString(offsets)));
	}

	/** Starts the program as main does and waits for its window. */
	void start() throws Exception
	{
		startLater();
		started();
	}

	void startLater()
	{
		// The window is built on the event thread without waiting, so a test can answer a dialog
		// shown during start.
		SwingUtilities.invokeLater(() -> window = new MotorAdjust());
	}

	void started() throws Exception
	{
		waitFor(() -> window != null);
		set = get("MotorSet");
		edt(() -> this.<JFrame>get("frame").setVisible(true));
	}

	void close() throws Exception
	{
		if( window == null )
			return;
		// Disconnecting first frees the port for the next window.
		if( set.SerialPort_isOpen )
			click("btnSettingDisconnect");
		edt(() -> this.<JFrame>get("frame").dispose());
	}

	@SuppressWarnings("unchecked")
	<T> T get(String name)
	{
		try {
			// This reads the program's private fields by name. A wrong name fails with
			// IllegalStateException.
			Field field = MotorAdjust.class.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(window);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void edt(Runnable job) throws Exception
	{
		SwingUtilities.invokeAndWait(job);
	}

	void click(String button) throws Exception
	{
		JButton b = get(button);
		edt(b::doClick);
	}

	/** Clicks without waiting, for a button that opens a modal dialog. */
	void clickLater(String button) throws Exception
	{
		JButton b = get(button);
		// invokeAndWait would block until the modal dialog closed, and the test could never answer
		// it.
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Types text into the field and presses Enter. */
	static void enter(JTextField field, String text) throws Exception
	{
		edt(() -> {
			field.setText(text);
			// Only keyReleased listeners get the Enter.
			KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n');
			for( KeyListener listener : field.getKeyListeners() )
				listener.keyReleased(enter);
		});
	}

	void enter(String field, String text) throws Exception
	{
		enter((JTextField) get(field), text);
	}

	void setText(String field, String text) throws Exception
	{
		edt(() -> this.<JTextField>get(field).setText(text));
	}

	String text(String field)
	{
		return this.<JTextField>get(field).getText();
	}

	/** Picks the stand-in's port on the Setting tab and presses Connect. */
	void connect() throws Exception
	{
		JComboBox<?> ports = get("comboBoxUartPort");
		edt(() -> ports.setSelectedItem("ttyUSB0"));
		click("btnSettingConnect");
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		boolean ok = false;
		// 100 tries 50 ms apart, about 5 seconds, before failing.
		for( int ii = 0 ; ii < 100 && !(ok = done.getAsBoolean()) ; ii++ )
			Thread.sleep(50);
		assertTrue(ok, "timed out");
	}

	/** Waits for a modal dialog, answers it the way the user would, and returns its component. */
	static JComponent dialog() throws Exception
	{
		for( int ii = 0 ; ii < 100 ; ii++ )
		{
			for( Window w : Window.getWindows() )
			{
				// The first showing dialog is used. Its option pane or file chooser is component 0
				// of the content pane.
				if( w instanceof JDialog && w.isShowing() )
					return (JComponent) ((JDialog) w).getContentPane().getComponent(0);
			}
			Thread.sleep(50);
		}
		// fail always throws, so nothing is returned.
		return fail("no dialog");
	}

	/** Waits for a message dialog, presses OK and returns its message. */
	static String message() throws Exception
	{
		JOptionPane pane = (JOptionPane) dialog();
		String message = String.valueOf(pane.getMessage());
		edt(() -> pane.setValue(JOptionPane.OK_OPTION));
		return message;
	}

	/** Waits for a file chooser and chooses the file. */
	static void choose(File file) throws Exception
	{
		JFileChooser chooser = (JFileChooser) dialog();
		edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	static String boardLog() throws Exception
	{
		// Lines are rejoined with \n, so marks taken from boardLog().length() index this same
		// string.
		return String.join("\n", Files.readAllLines(Paths.get(System.getenv("BOARD_LOG"))));
	}

	/** Waits until the stand-in has logged, after mark, count commands matching regex; returns the last. */
	static String waitForBoard(int mark, String regex, int count) throws Exception
	{
		String[] found = new String[1];
		waitFor(() -> {
			try {
				// A match must start a line and be followed by " -> ", so only answered commands
				// count.
				Matcher m = Pattern.compile("(?m)^" + regex + " -> ").matcher(boardLog().substring(mark));
				int n = 0;
				while( n < count && m.find() )
				{
					n++;
					found[0] = m.group();
				}
				// Counting stops at count, so extra matches still pass. found holds the last of
				// the first count matches.
				return n == count;
			} catch (Exception e) {
				// An unreadable log, or a mark past its end, counts as not yet.
				return false;
			}
		});
		return found[0];
	}
}
