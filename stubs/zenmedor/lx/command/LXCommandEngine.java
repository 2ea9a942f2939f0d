// Stand-in for the engine's command engine: performs commands and keeps the undo/redo stacks.
package zenmedor.lx.command;

import zenmedor.lx.LX;
import zenmedor.lx.parameter.MutableParameter;

import java.util.*;

public class LXCommandEngine {

  private final LX lx;
  private final Deque<LXCommand> undoStack = new ArrayDeque<>();
  private final Deque<LXCommand> redoStack = new ArrayDeque<>();

  public final MutableParameter undoChanged = new MutableParameter("Undo");
  public final MutableParameter redoChanged = new MutableParameter("Redo");

  public LXCommandEngine(LX lx) { this.lx = lx; }

  // Performs the command and pushes it for undo; a command that throws is reported and not pushed
  public boolean perform(LXCommand command) {
    try {
      command.perform(this.lx);
    } catch (Exception x) {
      this.lx.pushError(x, "Could not perform " + command.getDescription() + ": " + x.getMessage());
      return false;
    }
    this.undoStack.push(command);
    this.undoChanged.bang();
    if (!this.redoStack.isEmpty()) {
      this.redoStack.clear();
      this.redoChanged.bang();
    }
    return true;
  }

  public LXCommand getUndoCommand() { return this.undoStack.peek(); }

  public LXCommand getRedoCommand() { return this.redoStack.peek(); }

  public boolean undo() {
    LXCommand command = this.undoStack.poll();
    if (command == null) {
      return false;
    }
    try {
      command.undo(this.lx);
      this.redoStack.push(command);
    } catch (Exception x) {
      this.lx.pushError(x, "Could not undo " + command.getDescription() + ": " + x.getMessage());
    }
    this.undoChanged.bang();
    this.redoChanged.bang();
    return true;
  }

  public boolean redo() {
    LXCommand command = this.redoStack.poll();
    if (command == null) {
      return false;
    }
    try {
      command.perform(this.lx);
      this.undoStack.push(command);
    } catch (Exception x) {
      this.lx.pushError(x, "Could not redo " + command.getDescription() + ": " + x.getMessage());
    }
    this.undoChanged.bang();
    this.redoChanged.bang();
    return true;
  }

  public void clear() {
    this.undoStack.clear();
    this.redoStack.clear();
    this.undoChanged.bang();
    this.redoChanged.bang();
  }
}
