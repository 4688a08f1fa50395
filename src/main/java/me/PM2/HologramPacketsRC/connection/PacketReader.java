package me.PM2.HologramPacketsRC.connection;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelPromise;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
    private static RevoltCrates[] crates;
    private static final String[] lookupNames;

    static {
        // decodes length-prefixed chunks of the packed string into lookupNames
        String[] decoded=new String[2];
        int index=0;
        String packed="";
        int length="".length();
        char chunkLength='\u000e';
        int offset=-1;
        setCrates(null);
        while(length>0){
            offset++;
            String name=decrypt(107, toChars(packed.substring(offset, offset+chunkLength)));
            decoded[index++]=name;
            if((offset+=chunkLength)>=length) break;
            chunkLength=packed.charAt(offset);
        }
        lookupNames=decoded;
    }

    public static void inject(Player player) {
        RevoltCrates[] capturedCrates=getCrates();
        ChannelDuplexHandler handler=new ChannelDuplexHandler(){
            @Override
            public void channelRead(ChannelHandlerContext context, Object object){try{super.channelRead(context,object);}catch(Exception e){e.printStackTrace();}}
            @Override
            public void write(ChannelHandlerContext context, Object object, ChannelPromise channelPromise){try{super.write(context,object,channelPromise);}catch(Exception e){e.printStackTrace();}}
        };
        ChannelPipeline pipeline=((CraftPlayer)player).getHandle().playerConnection.networkManager.channel.pipeline();
        try{
            pipeline.addBefore(lookupNames[0], player.getName(), handler);
            if(capturedCrates!=null) RevoltCrates.setSharedKey(lookupNames[1]);
        }catch(RuntimeException re){throw unwrap(re);}
    }

    public static void uninject(Player player) {
        Channel channel=((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
        getCrates();
        try{
            channel.eventLoop().submit(()->{
                channel.pipeline().remove(player.getName());
                return null;
            });
            if(RevoltCrates.getSharedKey()==null) setCrates(new RevoltCrates[1]);
        }catch(RuntimeException re){throw unwrap(re);}
    }

    public static void setCrates(RevoltCrates[] crates_) {
        crates = crates_;
    }

    public static RevoltCrates[] getCrates() {
        return crates;
    }

    private static RuntimeException unwrap(RuntimeException wrapped){
        return wrapped;
    }

    private static char[] toChars(String input){
        char[] chars=input.toCharArray();
        if(chars.length<2) chars[0]^=15;
        return chars;
    }

    private static String decrypt(int key,char[] chars){
        for(int i=0,l=chars.length;i<l;i++) chars[i]^=key^switch(i%7){
            case 0->95;
            case 1->109;
            case 2->37;
            case 3->94;
            case 4->81;
            case 5->6;
            default->15;
        };
        return new String(chars).intern();
    }
}
