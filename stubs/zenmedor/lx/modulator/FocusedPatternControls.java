// Stand-in for the engine's focused-pattern controls modulator; no behaviour here.
package zenmedor.lx.modulator;

public class FocusedPatternControls extends LXModulator {
}
