/*
 * Draws floating damage numbers in the world during the after-particles stage, when the config
 * flag allows it. onRenderLevelStage reads the list from DPSTracker.getFloatingNumbers() and
 * fetches the buffer source, camera, font and the scale and intensity settings once per frame. It
 * then hands each number to renderFloatingNumber. That method places the number relative to the
 * camera, sizes it by distance and by its own animation scale, and queues up to three text passes
 * into the shared buffer source. m_109911_ is called on the buffer source once, after the loop.
 */
package com.briletra.dpsmeter.client;

import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.data.DPSTracker;
import com.briletra.dpsmeter.data.FloatingNumber;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class DamageNumberRenderer {

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Every stage other than after-particles returns at once, so the numbers are drawn at most
        // once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }

        if (!DPSConfig.SHOW_FLOATING_NUMBERS.get()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        // If either client field is null, the method ends before any pose or buffer work starts.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }

        List<FloatingNumber> floatingNumbers = DPSTracker.getFloatingNumbers();
        if (floatingNumbers.isEmpty()) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        Camera camera = event.getCamera();
        Font font = mc.f_91062_;
        // Both settings are read once here and passed to every number, not read again per number.
        float sizeMultiplier = DPSConfig.FLOATING_NUMBERS_SCALE.get().floatValue();
        float intensity = DPSConfig.FLOATING_NUMBERS_INTENSITY.get().floatValue();
        // The culling radius grows with intensity: intensity 0 gives 28 and intensity 1 gives 40.
        double maxDistance = 28.0 + 12.0 * intensity;

        // Opens an outer level that the m_85849_ at the end closes; each number opens and closes
        // its own nested level inside it.
        poseStack.m_85836_();

        Vec3 cameraPos = camera.m_90583_();

        for (FloatingNumber number : floatingNumbers) {
            renderFloatingNumber(poseStack, bufferSource, camera, cameraPos, font,
                    number, event.getPartialTick(), sizeMultiplier, intensity, maxDistance);
        }

        // Runs once, after every number has queued its passes into bufferSource and before the
        // outer pose level is closed.
        bufferSource.m_109911_();
        poseStack.m_85849_();
    }

    /**
     * Draws one number. It returns early when the number is beyond maxDistance; otherwise it
     * builds a camera-relative pose, derives a scale and three ARGB colours from alpha and
     * intensity, and issues the accent pass, the outlined pass and, for criticals, a highlight
     * pass.
     */
    private static void renderFloatingNumber(PoseStack poseStack, MultiBufferSource bufferSource,
                                             Camera camera, Vec3 cameraPos, Font font, FloatingNumber number,
                                             float partialTick, float sizeMultiplier, float intensity, double maxDistance) {
        // The position is interpolated with partialTick, so motion stays smooth between ticks.
        Vec3 numberPos = number.getRenderPosition(partialTick);

        double distance = cameraPos.m_82554_(numberPos);
        if (distance > maxDistance) {
            return;
        }

        poseStack.m_85836_();
        // The translation is the number's offset from the camera position rather than its absolute
        // world position.
        poseStack.m_85837_(
                numberPos.f_82479_ - cameraPos.f_82479_,
                numberPos.f_82480_ - cameraPos.f_82480_,
                numberPos.f_82481_ - cameraPos.f_82481_);

        poseStack.m_252781_(camera.m_253121_());

        // Example with multiplier 1, intensity 1, distance 20 and number scale 1: base 0.034,
        // distance factor 0.92 + 0.5 = 1.42 (clamped to 0.92..2.1), final scale about 0.0483, or
        // about 0.0502 after the 1.04 for received damage.
        float baseScale = 0.034F * sizeMultiplier;
        float distanceScale = Mth.m_14036_(0.92F + (float) distance * 0.025F, 0.92F, 1.75F + intensity * 0.35F);
        float numberScale = number.getScale(partialTick);
        float finalScale = baseScale * distanceScale * numberScale;
        if (number.getVisualType() == FloatingNumber.VisualType.DAMAGE_RECEIVED) {
            finalScale *= 1.04F;
        }
        poseStack.m_85841_(-finalScale, -finalScale, finalScale);

        int baseColor = number.getColor();
        float alpha = number.getAlpha(partialTick);
        // Alpha 0.5 gives 127 in the top byte; getColor() keeps its RGB and loses its own alpha
        // byte.
        int alphaValue = (int)(alpha * 255.0F) << 24;
        int color = baseColor & 0x00FFFFFF | alphaValue;
        // The outline opacity is 210 + 20 × intensity, capped at 255, then times alpha: intensity
        // 1 with alpha 0.5 gives 115.
        int outlineAlpha = (int)(alpha * Mth.m_14036_(210.0F + intensity * 20.0F, 0.0F, 255.0F)) << 24;
        int outlineRgb = number.getVisualType() == FloatingNumber.VisualType.DAMAGE_RECEIVED ? 0x240707 : 0x101010;
        int outlineColor = outlineRgb & 0x00FFFFFF | outlineAlpha;
        // The accent pass uses the glow colour at 50 + 35 × intensity, capped at 140: intensity 1
        // with alpha 1 gives 85.
        int accentAlpha = (int)(alpha * Mth.m_14036_(50.0F + intensity * 35.0F, 0.0F, 140.0F)) << 24;
        int accentColor = number.getGlowColor() & 0x00FFFFFF | accentAlpha;

        FormattedCharSequence orderedText = number.getOrderedText();
        int textWidth = font.m_92724_(orderedText);
        // Starting at minus half the text width centres the text horizontally on the number's
        // position.
        float textX = -textWidth / 2.0F;
        // Received damage shifts y by +1 and criticals by -1, so a critical received hit ends at
        // 0.
        float textY = number.getVisualType() == FloatingNumber.VisualType.DAMAGE_RECEIVED ? 1.0F : 0.0F;

        if (number.isCritical()) {
            textY -= 1.0F;
        }

        // The font draws an alpha byte below 4 as fully opaque, so a pass that faint is skipped.
        if (accentAlpha >>> 24 >= 4) {
            // First pass: the text in the glow colour, without shadow, at the same spot as the
            // main text.
            font.m_272191_(orderedText, textX, textY, accentColor, false,
                    poseStack.m_85850_().m_252922_(), bufferSource, Font.DisplayMode.NORMAL, 0, 0xF000F0);
        }

        // The outline alpha is never above the text's, so it decides for both.
        if (outlineAlpha >>> 24 >= 4) {
            // Main pass: the text in color, with outlineColor drawn around it.
            font.m_168645_(orderedText, textX, textY, color, outlineColor,
                    poseStack.m_85850_().m_252922_(), bufferSource, 0xF000F0);
        }

        // Criticals add a white pass 0.35 units above the text, at 70 + 35 × intensity capped at
        // 180, times alpha.
        if (number.isCritical()) {
            int highlightAlpha = (int)(alpha * Mth.m_14036_(70.0F + intensity * 35.0F, 0.0F, 180.0F)) << 24;
            int highlightColor = 0xFFFFFF | highlightAlpha;
            if (highlightAlpha >>> 24 >= 4) {
                font.m_272191_(orderedText, textX, textY - 0.35F, highlightColor, false,
                        poseStack.m_85850_().m_252922_(), bufferSource, Font.DisplayMode.NORMAL, 0, 0xF000F0);
            }
        }

        // Closes the level opened for this number, so the next number starts from the outer pose.
        poseStack.m_85849_();
    }
}
