// Stand-in for the outside Swing toolkit's com.braderen.toolkit300.help.AboutBox (no registry serves
// it): a modal box with the product's name (Application.PROD_INFO_HASHMAP "appName") that shows itself.
package com.braderen.toolkit300.help;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.braderen.toolkit300.activation.Application;

public class AboutBox extends JDialog {
    public AboutBox(JFrame _owner, String _sTitle) {
        super(_owner, _sTitle, true);
        JLabel jlName = new JLabel(String.valueOf(Application.PROD_INFO_HASHMAP.get("appName")), SwingConstants.CENTER);
        jlName.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
        JButton jbOk = new JButton("OK");
        jbOk.addActionListener(e -> dispose());
        JPanel jpButtons = new JPanel();
        jpButtons.add(jbOk);
        getContentPane().add(jlName, BorderLayout.CENTER);
        getContentPane().add(jpButtons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(_owner);
        setVisible(true);
    }
}
