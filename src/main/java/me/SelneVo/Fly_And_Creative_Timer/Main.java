/*
 * Bukkit plugin that grants a player flight or creative mode for a limited time and revokes it
 * when a scheduled task fires. The flytimer and gmtimer commands both check permission, argument
 * count, that the target is online and the duration format, then send config-driven messages and
 * schedule a one-shot sync task. Per-player task ids are kept so a new grant cancels the earlier
 * pending one. The falling list links the timers to the damage listener, which cancels one fall
 * per entry. Players are reset to survival without flight on join.
 */
package me.SelneVo.Fly_And_Creative_Timer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import me.SelneVo.Fly_And_Creative_Timer.Statistics.MetricsLite;
import me.SelneVo.Fly_And_Creative_Timer.Updater.Updater;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {
	public final static String Plugin_Creator = "JANE EXAMPLE";
	FileConfiguration config;
	File cfile;
	
	/**
	 * Expands line-break markers before colour codes. The literal two-backslash form is replaced
	 * first, because replacing backslash-n first would leave a stray backslash in front of the
	 * newline. For example, "&aHi&nlThere" becomes a green "Hi", a newline, then "There".
	 */
	public static String chatcolors(String message) {
  		return ChatColor.translateAlternateColorCodes('&', message.replace("\\\\n", "\n").replace("\\n", "\n").replace("&nl", "\n"));
	}
	
	/**
	 * Built as the instance is constructed, before onEnable runs.
	 */
	Updater updater = new Updater(this, 90598, this.getFile(), Updater.UpdateType.DEFAULT, true);
	
	public void onEnable(){
				getCommand("fact").setExecutor(new Cmd_Fact(this));
				config = getConfig();
				// Default keys are merged into the loaded config, and saveDefaultConfig writes
				// config.yml only when the file does not exist yet.
				config.options().copyDefaults(true);
				saveDefaultConfig();
				cfile = new File(getDataFolder(), "config.yml");
				Bukkit.getPluginManager().registerEvents(this, this);
			try
	        {
	            MetricsLite metrics = new MetricsLite(this);
	            metrics.start();
	        }
	        catch (IOException e) {}
	}
	
	// Players whose next fall damage is cancelled
	private ArrayList<String> falling = new ArrayList<String>();
	// Pending timer task of each player
	private HashMap<String, Integer> flytasks = new HashMap<String, Integer>();
	/**
	 * Pending creative-mode revert task of each player, keyed by name like flytasks.
	 */
	private HashMap<String, Integer> gmtasks = new HashMap<String, Integer>();
	
	/**
	 * Both branches end at the final return true, so the server never shows the command's usage
	 * text. A command matching neither name does nothing.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, final String commandLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("flytimer")) {
			if(!sender.hasPermission("timer.fly"))
		    {
		    String noperm = getConfig().getString("nopermission");
		    noperm = ChatColor.translateAlternateColorCodes('&', noperm);
		    noperm = chatcolors(noperm);
		    sender.sendMessage(noperm);
		    return true;
		    }
		if(args.length != 2)
		{
		String flyargs = getConfig().getString("flytimer-args");
		flyargs = ChatColor.translateAlternateColorCodes('&', flyargs);
		flyargs = chatcolors(flyargs);
	    sender.sendMessage(flyargs);
	    return true;
		}
		// The rest of this branch reads only args[1] as the duration.
		final Player target = Bukkit.getServer().getPlayer(args[0]);
		if (target==null)
		{
			String notonline = getConfig().getString("notonline");
		    notonline = ChatColor.translateAlternateColorCodes('&', notonline);
		    notonline = notonline.replace("%player", args[0]);
		    notonline = chatcolors(notonline);
		    sender.sendMessage(notonline);
			return true;
		}
		int time = 0;
		    if (args[1].matches("\\d+s")) {
		        // The duration is in server ticks at 20 per second, so "5m" is 5 * 20 * 60 = 6000
		        // ticks. Any other time, such as "xs", gets timespecify.
		        time = Integer.parseInt(args[1].substring(0, args[1].length() - 1)) * 20;
		    }
		    else if (args[1].matches("\\d+m")) {
		        // The regexes above accept digits followed by one unit letter, so "30s" gives 600
		        // ticks and "2h" gives 144000. The digit string must fit in an int for parseInt to
		        // succeed.
		        time = Integer.parseInt(args[1].substring(0, args[1].length() - 1)) * 20 * 60;
		    }
		    else if (args[1].matches("\\d+h")) {
		        time = Integer.parseInt(args[1].substring(0, args[1].length() - 1)) * 20 * 60 * 60;
		    }
		    else {
		    	String timespecify = getConfig().getString("timespecify");
		    	timespecify = ChatColor.translateAlternateColorCodes('&', timespecify);
		    	timespecify = chatcolors(timespecify);
		        sender.sendMessage(timespecify);
		        return true;
		    }
		    target.setAllowFlight(true);
			String flyget = getConfig().getString("flytimer-get");
		    flyget = ChatColor.translateAlternateColorCodes('&',flyget);
		    flyget = flyget.replace("%time", args[1]);
		    flyget = chatcolors(flyget);
		    String flygive = getConfig().getString("flytimer-give");
		    flygive = ChatColor.translateAlternateColorCodes('&',flygive);
		    flygive = flygive.replace("%player", target.getName());
		    flygive = flygive.replace("%time", args[1]);
		    flygive = chatcolors(flygive);
		    sender.sendMessage(flygive);
			target.sendMessage(flyget);
			// put returns the id of any earlier timer for this name, which is cancelled after the
			// new one is scheduled. A fresh grant therefore replaces the old one, so giving 10m
			// and then 1m ends flight after 1m.
			Integer oldtask = flytasks.put(target.getName(), Bukkit.getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable() 
			{
				@Override
				public void run() 
				{
					String timedone = getConfig().getString("flytimer-timerup");
					timedone = ChatColor.translateAlternateColorCodes('&', timedone);
					timedone = chatcolors(timedone);
					target.setAllowFlight(false);
					target.sendMessage(timedone);
					// Marks the player so the first fall after the timer ends does no damage.
					falling.add(target.getName());
				}
			}, time));
			if (oldtask != null) Bukkit.getScheduler().cancelTask(oldtask);
		}
		// Reached after the flytimer block as well, but the name check fails there, so only one
		// branch acts.
		if (cmd.getName().equalsIgnoreCase("gmtimer")) {
		    if(!sender.hasPermission("timer.gamemode"))
		    {
		    // Unlike the flytimer branch, this branch uses the global.nopermission key, and its
		    // messages skip chatcolors, so line-break markers stay as typed.
		    String noperm = getConfig().getString("global.nopermission");
		    noperm = ChatColor.translateAlternateColorCodes('&', noperm);
		    sender.sendMessage(noperm);
		    return true;
		    }
		if(args.length != 2)
		{
		String gmargs = getConfig().getString("gmtimer-args");
		gmargs = ChatColor.translateAlternateColorCodes('&', gmargs);
	        sender.sendMessage(gmargs);
	        return true;
		}
		final Player target = Bukkit.getServer().getPlayer(args[0]);
		String notonline = getConfig().getString("notonline");
        notonline = ChatColor.translateAlternateColorCodes('&', notonline);
        notonline = notonline.replace("%player", args[0]);
		if (target==null)
		{
			sender.sendMessage(notonline);
			return true;
		}
		int time = 0;
		    if (args[1].matches("\\d+s")) {
		        time = Integer.parseInt(args[1].substring(0, args[1].length() - 1)) * 20;
		    }
		    else if (args[1].matches("\\d+m")) {
		        time = Integer.parseInt(args[1].substring(0, args[1].length() - 1)) * 20 * 60;
		    }
		    else if (args[1].matches("\\d+h")) {
		        time = Integer.parseInt(args[1].substring(0, args[1].length() - 1)) * 20 * 60 * 60;
		    }
		    else {
		    	String timespecify = getConfig().getString("gmtimer-timespecify");
		    	timespecify = ChatColor.translateAlternateColorCodes('&', timespecify);
		        sender.sendMessage(timespecify);
		        return true;
		    }
		    target.setGameMode(GameMode.CREATIVE);
			
		    String gmget = getConfig().getString("gmtimer-get");
		    gmget = ChatColor.translateAlternateColorCodes('&',gmget);
		    gmget = gmget.replace("%time", args[1]);
		    String gmgive = getConfig().getString("gmtimer-give");
		    gmgive = ChatColor.translateAlternateColorCodes('&',gmgive);
		    gmgive = gmgive.replace("%player", target.getName());
		    gmgive = gmgive.replace("%time", args[1]);
		    sender.sendMessage(gmgive);
			target.sendMessage(gmget);
			// Unlike flight, the fall marker is added when the timer starts, not when it ends.
			falling.add(target.getName());
			// Same replace-and-cancel pattern as flytasks, but in a separate map, so a flight
			// timer and a creative timer for one player run independently.
			Integer oldtask = gmtasks.put(target.getName(), Bukkit.getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable() 
			{
				@Override
				public void run() 
				{
					String timedone = getConfig().getString("gmtimer-timerup");
					timedone = ChatColor.translateAlternateColorCodes('&', timedone);
					target.setGameMode(GameMode.SURVIVAL);
					target.sendMessage(timedone);
				}
			}, time));
			if (oldtask != null) Bukkit.getScheduler().cancelTask(oldtask);
	}
		return true;
	}
	@EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }
 
		EntityDamageEvent.DamageCause cause = event.getCause();
		// Only fall damage is considered. Other causes pass through untouched even for a marked
		// player.
		if(cause == EntityDamageEvent.DamageCause.FALL)
        {
		String playername = ((Player) event.getEntity()).getName();
          if(!falling.contains(playername)) return;
          // remove takes out one occurrence. Two grants add the name twice, so they protect two
          // separate falls.
          falling.remove(playername);
          event.setCancelled(true);
        }
	}
	@EventHandler
    public void onPlayerJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        p.setAllowFlight(false);
        p.setFlying(false);
        p.setGameMode(GameMode.SURVIVAL);
    }
}
