// Stand-in for the engine's marker of components that support presets.
package zenmedor.lx;

public interface LXPresetComponent {
}
