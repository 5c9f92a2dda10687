/*
 * One rocket of the fireworks: it rises from the bottom of an mx by my area into its upper half,
 * then bursts into patchNum sparks that fly apart with the given energy, fall under gravity and
 * fade over patchLength steps, all inside the area. Each draw call erases the sparks' last points
 * with the background picture, moves them one step and paints them again; sleep is set once the
 * burst has faded.
 */
package zendaVio;

import java.awt.Color;
import java.awt.Graphics2D;

public class Rocket
{
  public boolean sleep = true;
  int mx, my, gravity;
  int energy, patchNum, patchLength;
  Color color;
  int step;
  double x, y, vy;
  double[] px, py, vx, vyp;

  public Rocket(int mx, int my, int gravity)
  {
    this.mx = mx;
    this.my = my;
    this.gravity = gravity;
  }

  public void init(int energy, int patchNum, int patchLength, long color)
  {
    this.energy = energy;
    this.patchNum = patchNum;
    this.patchLength = patchLength;
    this.color = Color.getHSBColor(color / 10000.0f, 0.8f, 1.0f);
  }

  public void start()
  {
    x = mx / 4 + Math.random() * mx / 2;
    y = my;
    vy = -Math.sqrt(gravity / 1000.0 * (my / 2 + Math.random() * my / 3));
    px = null;
    step = 0;
    sleep = false;
  }

  public void draw(Graphics2D g)
  {
    if (sleep)
      return;
    if (px == null)
    {
      erase(g, x, y);
      y += vy;
      vy += gravity / 2000.0;
      if (vy < 0)
      {
        g.setColor(Color.white);
        g.fillRect((int) x, (int) y, 2, 2);
        return;
      }
      px = new double[patchNum];
      py = new double[patchNum];
      vx = new double[patchNum];
      vyp = new double[patchNum];
      for (int i = 0; i < patchNum; i++)
      {
        double angle = Math.random() * 2 * Math.PI;
        double speed = Math.random() * energy / 540.0;
        px[i] = x;
        py[i] = y;
        vx[i] = Math.cos(angle) * speed;
        vyp[i] = Math.sin(angle) * speed;
      }
    }
    step++;
    float fade = 1.0f - (float) step / patchLength;
    for (int i = 0; i < patchNum; i++)
    {
      erase(g, px[i], py[i]);
      if (fade <= 0)
        continue;
      px[i] += vx[i];
      py[i] += vyp[i];
      vyp[i] += gravity / 20000.0;
      g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), (int) (255 * fade)));
      g.fillRect((int) px[i], (int) py[i], 2, 2);
    }
    if (fade <= 0)
      sleep = true;
  }

  private void erase(Graphics2D g, double ex, double ey)
  {
    int ix = (int) ex, iy = (int) ey;
    g.setColor(Color.black);
    g.fillRect(ix, iy, 2, 2);
    g.drawImage(Firework.back, ix, iy, ix + 2, iy + 2, ix, iy, ix + 2, iy + 2, null);
  }
}
