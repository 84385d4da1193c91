package plugin;

/**
 * What a plugin hands back to the app: a URL to show (RenviTroResult) or native content
 * (NativeContentResult).
 */
public abstract class PluginResult {
}
