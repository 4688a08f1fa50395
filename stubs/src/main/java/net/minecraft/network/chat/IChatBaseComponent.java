// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.network.chat;

public interface IChatBaseComponent {

	class ChatSerializer {

		/**
		 * Ignores the JSON here; the server parses it into chat text.
		 */
		public static IChatBaseComponent a(String json) {
			return new IChatBaseComponent() {
			};
		}
	}
}
