/*
 * In construct, performs the same rescale as scalePanel; in finished, clears the panel's scaling
 * flag and repaints it.
 */
package zendaVio;

class ScalePanelWorker extends SwingWorker {
    private final ImagePanel imagePanel;

    ScalePanelWorker(ImagePanel panel) {
        imagePanel = panel;
    }

    public Object construct() {
        if (Shisen.background == 3 && imagePanel.imageLoaded) {
            imagePanel.scaleImage();
        }
        Shisen.tileSet.scaleSet();
        return new Object();
    }

    public void finished() {
        imagePanel.scaling = false;
        imagePanel.repaint();
    }
}
