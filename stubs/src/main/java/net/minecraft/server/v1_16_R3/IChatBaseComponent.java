// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.server.v1_16_R3;

public interface IChatBaseComponent {

	/** Here: the text the component was made from, as given. */
	String getString();

	class ChatSerializer {

		/**
		 * Keeps the JSON text as is; the server parses it, so its getString gives plain text.
		 */
		public static IChatBaseComponent a(String json) {
			return () -> json;
		}
	}
}
