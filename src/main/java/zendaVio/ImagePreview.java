/*
 * Shows a thumbnail of the file selected in a JFileChooser. The constructor registers for the
 * chooser's property changes, and propertyChange records the selected file. The image is loaded at
 * once if the preview is showing, or otherwise at its next paint; images wider than 150 pixels are
 * shrunk to that width.
 */
package zendaVio;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

// Thumbnail preview accessory for a file chooser.
public class ImagePreview extends JComponent
    implements PropertyChangeListener {
    /**
     * Null means no thumbnail is loaded yet, so paintComponent tries to load one.
     */
    ImageIcon thumbnail = null;
    File file = null;

    public ImagePreview(JFileChooser fc) {
        setPreferredSize(new Dimension(160, 150));
        fc.addPropertyChangeListener(this);
    }

    /**
     * A null file clears the thumbnail; a height of -1 keeps the aspect ratio, so a 600x400 image
     * becomes 150x100.
     */
    public void loadImage() {
        if (file == null) {
            thumbnail = null;
            return;
        }
        ImageIcon tmpIcon = new ImageIcon(file.getPath());
        if (tmpIcon != null) {
            if (tmpIcon.getIconWidth() > 150) {
                thumbnail = new ImageIcon(tmpIcon.getImage().
                                          getScaledInstance(150, -1, Image.SCALE_DEFAULT));
            } else { //no need to miniaturize
                thumbnail = tmpIcon;
            }
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        boolean update = false;
        String prop = e.getPropertyName();

        //If the directory changed, don't show an image.
        if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
            file = null;
            update = true;

            //If a file became selected, find out which one.
        } else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
            // The new value is null when the selection is cleared, and loadImage turns that into
            // no thumbnail.
            file = (File)e.getNewValue();
            update = true;
        }

        //Update the preview accordingly.
        if (update) {
            // The old thumbnail is dropped at once; when the preview is hidden, loading waits
            // until the next paint.
            thumbnail = null;
            if (isShowing()) {
                loadImage();
                repaint();
            }
        }
    }

    public void paintComponent(Graphics g) {
        if (thumbnail == null) {
            loadImage();
        }
        if (thumbnail != null) {
            // Centers the icon, keeping x at least 5 and y at least 0 so an oversized icon starts
            // near the edge; a 150-wide icon in the default 160-wide area gives x = 80 - 75 = 5.
            int x = getWidth() / 2 - thumbnail.getIconWidth() / 2;
            int y = getHeight() / 2 - thumbnail.getIconHeight() / 2;

            if (y < 0) {
                y = 0;
            }

            if (x < 5) {
                x = 5;
            }
            thumbnail.paintIcon(this, g, x, y);
        }
    }
}
