/*
 * Base for menu screens that keep the screen they were opened from in parent. A back-arrow button
 * with id 0 reopens parent through ScreenOpener.open. The key of MenuKey.keyBinding clears the
 * screen and resets MenuKey.menuOpen. func_146281_b is passed up the parent chain.
 */
package jaltalix;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

public abstract class BaseScreen extends GuiScreen{
    protected final GuiScreen parent;

    protected static final int backButtonId=0;

    public BaseScreen(GuiScreen parent){
        this.parent=parent;
    }

    protected void func_146284_a(GuiButton button){
        switch(button.field_146127_k){
            case backButtonId:
                ScreenOpener.open(parent);
                break;
            default:
                break;
        }
    }

    /**
     * Adds the back button with id backButtonId, placed by screen size: for a field_146294_l of
     * 400 it sits at x 328 and is 40 wide.
     */
    @Override
    public void func_73866_w_(){
        field_146292_n.add(new GuiButton(backButtonId,(int)(field_146294_l*0.82),(int)(field_146295_m*0.035),(int)(field_146294_l*0.1),20,"\u2190"));
    }

    public boolean func_73868_f(){
        return true;
    }

    @Override
    protected void func_73869_a(char typedChar,int keyCode) throws IOException{
        super.func_73869_a(typedChar,keyCode);
        if(keyCode==MenuKey.keyBinding.func_151463_i()){
            field_146297_k.func_147108_a((GuiScreen)null);
            field_146297_k.func_71381_h();
            MenuKey.menuOpen=false;
        }
    }

    @Override
    public void func_146281_b(){
        if(parent!=null)
            parent.func_146281_b();
    }
}
