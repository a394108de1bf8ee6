/*
 * Clicking the history and stop-at-fixation boxes once each on a new options panel must leave both
 * trackCopies and stopAtFix false on the model.
 */
package TaltaVel.view.status;

import static org.junit.Assert.assertFalse;

import TaltaVel.model.TaltaVel_2;
import TaltaVel.view.EvolGUI;

import javax.swing.JPanel;

import org.junit.Test;

public class MiscOptions2Test {
	@Test
	public void historyAndStopAtFixationBoxesReachTheModel() {
		EvolGUI.errors = new JPanel();
		TaltaVel_2 eg = new TaltaVel_2();
		MiscOptions2 options = new MiscOptions2(eg);
		options.hist.doClick();
		options.saf.doClick();
		assertFalse(eg.trackCopies);
		assertFalse(eg.stopAtFix);
	}
}
