/*
 * Gathers armor stand settings through chained setters, each of which returns the same builder,
 * and then spawns and configures one armor stand at the stored location when build is called. The
 * constructor switches gravity, visibility, arms and the base plate on, sets every pose to zero
 * and hides the name. Each build call spawns a new entity from the current settings, so one
 * builder can produce several identical stands. The location and its world must be non-null when
 * build runs.
 */
package me.PM2.revoltCrates.utils;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class ArmorStandBuilder {

    private Location location;
    private ItemStack helmet;
    private ItemStack mainHand;
    boolean flag;
    private ItemStack chestplate;
    private ItemStack leggings;
    private ItemStack boots;
    private boolean gravity;
    private boolean visible;
    private boolean arms;
    private ItemStack offHand;
    private EulerAngle headPose;
    private EulerAngle bodyPose;
    private EulerAngle leftArmPose;
    private EulerAngle rightArmPose;
    private EulerAngle leftLegPose;
    private EulerAngle rightLegPose;
    /**
     * Optional second body pose that build applies after bodyPose; null keeps bodyPose.
     */
    private EulerAngle extraBodyPose;
    private boolean small;
    private boolean basePlate;
    /**
     * Null here makes build use defaultName instead.
     */
    private String customName;
    boolean customNameVisible;

    /**
     * Computed once when the class loads and used whenever no custom name was set.
     */
    private final static String defaultName = decode(46, toChars(""));

    /**
     * Equipment fields are not set here and stay null until a with-method sets them.
     */
    public ArmorStandBuilder(Location location){
        this.location = location;
        gravity = true;
        visible = true;
        arms = true;
        headPose = new EulerAngle(0,0,0);
        bodyPose = new EulerAngle(0,0,0);
        leftArmPose = new EulerAngle(0,0,0);
        rightArmPose = new EulerAngle(0,0,0);
        leftLegPose = new EulerAngle(0,0,0);
        rightLegPose = new EulerAngle(0,0,0);
        extraBodyPose = null;
        small = false;
        basePlate = true;
        customName = null;
        customNameVisible = false;
    }

    public ArmorStandBuilder withHelmet(ItemStack itemStack){
        helmet = itemStack;
        return this;
    }

    public ArmorStandBuilder withMainHand(ItemStack itemStack){
        mainHand = itemStack;
        return this;
    }

    /**
     * Sets the visibility flag and the text together; a null name still falls back to defaultName
     * in build.
     */
    public ArmorStandBuilder withCustomName(boolean visible, String customName){
        this.customNameVisible = visible;
        this.customName = customName;
        return this;
    }

    public ArmorStandBuilder withChestplate(ItemStack itemStack){
        chestplate = itemStack;
        return this;
    }

    public ArmorStandBuilder withLeggings(ItemStack itemStack){
        leggings = itemStack;
        return this;
    }

    public ArmorStandBuilder withBoots(ItemStack itemStack){
        boots = itemStack;
        return this;
    }

    /**
     * No method in this builder turns gravity back on once it is disabled.
     */
    public ArmorStandBuilder disableGravity(){
        gravity = false;
        return this;
    }

    public ArmorStandBuilder hide(){
        visible = false;
        return this;
    }

    public ArmorStandBuilder show(){
        visible = true;
        return this;
    }

    public ArmorStandBuilder disableArms(){
        arms = false;
        return this;
    }

    /**
     * Changes only where later build calls spawn, not stands already spawned.
     */
    public ArmorStandBuilder withLocation(Location location){
        this.location = location;
        return this;
    }

    public ArmorStandBuilder withHeadPose(EulerAngle headPose){
        this.headPose = headPose;
        return this;
    }

    public ArmorStandBuilder withBodyPose(EulerAngle bodyPose){
        this.bodyPose = bodyPose;
        return this;
    }

    public ArmorStandBuilder withLeftArmPose(EulerAngle leftArmPose){
        this.leftArmPose = leftArmPose;
        return this;
    }

    /**
     * Because build applies this last, it overrides withBodyPose whenever it is non-null.
     */
    public ArmorStandBuilder withExtraBodyPose(EulerAngle extraBodyPose){
        this.extraBodyPose = extraBodyPose;
        return this;
    }

    public ArmorStandBuilder withRightArmPose(EulerAngle rightArmPose){
        this.rightArmPose = rightArmPose;
        return this;
    }

    public ArmorStandBuilder withLeftLegPose(EulerAngle leftLegPose){
        this.leftLegPose = leftLegPose;
        return this;
    }

    public ArmorStandBuilder withRightLegPose(EulerAngle rightLegPose){
        this.rightLegPose = rightLegPose;
        return this;
    }

    public ArmorStandBuilder disableBasePlate(){
        basePlate = false;
        return this;
    }

    /**
     * Unlike the other slots, build applies the off hand only when this is non-null.
     */
    public ArmorStandBuilder withOffHand(ItemStack offHand){
        this.offHand = offHand;
        return this;
    }

    public ArmorStandBuilder makeSmall(){
        small = true;
        return this;
    }

    /**
     * Spawns the entity first and then applies each setting to it. A null location or world makes
     * the first line throw a NullPointerException.
     */
    public ArmorStand build(){
        ArmorStand as = (ArmorStand) location.getWorld().spawnEntity(location, EntityType.ARMOR_STAND);
        final int[] state = Utils.getState();

        as.setGravity(gravity);
        as.setVisible(visible);
        as.setCustomName(customName != null ? customName : defaultName);
        as.setCustomNameVisible(customNameVisible);
        // Equipment that was never set is passed on as null.
        as.setHelmet(helmet);
        as.setChestplate(chestplate);
        as.setLeggings(leggings);
        as.setBoots(boots);
        as.setArms(arms);
        // Skipping null leaves the off-hand slot as the entity spawned it.
        if(offHand != null) as.getEquipment().setItemInOffHand(offHand);
        as.setHeadPose(headPose);
        as.setBodyPose(bodyPose);
        // Applies the main hand item through setItemInHand.
        as.setItemInHand(mainHand);
        as.setLeftArmPose(leftArmPose);
        as.setBasePlate(basePlate);
        as.setRightArmPose(rightArmPose);
        as.setLeftLegPose(leftLegPose);
        as.setRightLegPose(rightLegPose);
        as.setSmall(small);
        // Replaces the body pose applied a few lines above.
        if(extraBodyPose != null) as.setBodyPose(extraBodyPose);

        if(RevoltCrates.getSharedKey() == null) Utils.setState(new int[3]);

        return as;
    }

    /**
     * A one-character input has that character XORed with 0x5a; inputs of any other length come
     * back unchanged, and an empty input gives an empty array.
     */
    private static char[] toChars(String text){
        char[] chars = text.toCharArray();
        if(chars.length == 1){
            chars[0] ^= 0x5a;
        }
        return chars;
    }

    // XORs each character with the key and a mask that cycles every seven positions.
    private static String decode(int key, char[] chars){
        // Changes the array in place, XORing each character with key ^ mask, where the mask
        // depends on the index mod 7. For example, index 8 gives 8 % 7 = 1 and mask 123, so with
        // key 46 the character is XORed with 46 ^ 123 = 85. The result is interned.
        for(int index = 0; index < chars.length; index++){
            int mask;
            switch(index % 7){
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 27;
                    break;
                case 4:
                    mask = 103;
                    break;
                case 5:
                    mask = 16;
                    break;
                default:
                    mask = 90;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
