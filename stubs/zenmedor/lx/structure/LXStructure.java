// Stand-in for the engine's structure: fixtures (one model point each); a drag of the selection is one undoable command.
package zenmedor.lx.structure;

import zenmedor.lx.*;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.model.*;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class LXStructure extends LXComponent {

  public final List<LXFixture> fixtures = new CopyOnWriteArrayList<>();

  public LXStructure(LX lx) { super(lx); }

  // The model is rebuilt on every change of a fixture's position
  public <T extends LXFixture> T addFixture(T fixture) {
    this.fixtures.add(fixture);
    fixture.setParent(this, "fixture/" + this.fixtures.size());
    fixture.x.addListener(p -> regenerateModel());
    fixture.y.addListener(p -> regenerateModel());
    fixture.z.addListener(p -> regenerateModel());
    regenerateModel();
    return fixture;
  }

  public void regenerateModel() {
    this.lx.setModel(new LXModel(this.fixtures.stream().map(f -> new LXPoint(f.x.getValuef(), f.y.getValuef(), f.z.getValuef())).toList()));
  }

  public void reload() {
    LX.log("Reloading structure");
    if (!this.fixtures.isEmpty()) {
      regenerateModel();
    }
  }

  private void move(LXCommand.Structure.ModifyFixturePositions action, double[] delta) {
    for (LXFixture f : this.fixtures) {
      if (f.selected.isOn()) {
        action.addFixture(f);
        double[] p = f.getPosition();
        for (int i = 0; i < p.length; ++i) {
          p[i] += delta[i];
        }
        f.setPosition(p);
      }
    }
    // The first move of a gesture puts the action on the undo stack
    if (!action.isPerformed() && !action.isEmpty()) {
      this.lx.command.perform(action);
    }
  }

  public void translateSelectedFixtures(float x, float y, float z, LXCommand.Structure.ModifyFixturePositions action) {
    move(action, new double[] { x, y, z, 0, 0 });
  }

  // Angles in radians, added to yaw and pitch in degrees
  public void rotateSelectedFixtures(float theta, float phi, LXCommand.Structure.ModifyFixturePositions action) {
    move(action, new double[] { 0, 0, 0, Math.toDegrees(theta), Math.toDegrees(phi) });
  }
}
