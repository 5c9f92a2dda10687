/*
 * Rescales only the tile set in construct, then repaints the panel in finished.
 */
package zendaVio;

class ScaleSetWorker extends SwingWorker {
    private final ImagePanel imagePanel;

    ScaleSetWorker(ImagePanel panel) {
        imagePanel = panel;
    }

    public Object construct() {
        Shisen.tileSet.scaleSet();
        return new Object();
    }

    public void finished() {
        imagePanel.repaint();
    }
}
