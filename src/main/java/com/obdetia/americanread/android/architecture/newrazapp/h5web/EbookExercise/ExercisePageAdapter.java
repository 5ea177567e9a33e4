/*
 * Shows a list of multiple-choice exercise items in a RecyclerView, each with a question (text,
 * optional picture, optional audio) and up to four options drawn as pictures or text, each with
 * optional audio. onBindViewHolder scales every size by a stored factor, fills the item from its
 * BookExercise.ExerciseChoice, restores the chosen option and wires clicks through
 * bindItemListeners to onAnswerClick or straight to ExerciseCallback. Three flags shared by all
 * items are changed by the public setters, each of which rebinds every item. setListener should
 * come before setItems, since the first question audio is requested only when a listener exists.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.EbookExercise;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookExercise;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ExercisePageAdapter extends RecyclerView.Adapter<ExercisePageAdapter.ViewHolder> {

    /**
     * setItems stores the given list as is, so this may become null; getItemCount then reports 0
     * and nothing is bound.
     */
    private List<BookExercise.ExerciseChoice> items = new ArrayList<>();
    /**
     * Multiplier from uiUtils.getPrefScal applied to every base pixel size during binding; with
     * scale 1.5, the 90 side padding becomes 135 px and the 55 text size becomes 82 px after the
     * int cast truncates 82.5.
     */
    private float scale;
    private ExerciseCallback listener;
    private Context context;
    /**
     * Set when any play button is tapped or question audio is highlighted during a bind; while
     * true, binding leaves the selected state of play buttons alone, so a highlight survives
     * rebinds. Only resetPlayback and startTitleAudio clear it.
     */
    private boolean audioPlaying = false;
    /**
     * Set by startTitleAudio when the started item has question audio; while true, every bound
     * item that has question audio gets its question button highlighted, not only the started one.
     */
    private boolean titleAudioPlaying = false;
    /**
     * When true, binding disables all four answer boxes, and onAnswerClick and the option-row
     * handlers return without doing anything.
     */
    private boolean answersLocked = false;

    /**
     * The context is kept for the picture loaders called during binding; the scale is read once
     * here, so a later change to the preference needs a new adapter.
     */
    public ExercisePageAdapter(Context context) {
        this.context = context;
        scale = uiUtils.getPrefScal(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // still passed so the layout's own params are applied.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_ebook_exs_page, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LogUtils.e("onBindViewHolder  " + position);
        holder.scrollViewItem.setPadding((int) (90 * scale), 0, (int) (90 * scale), 0);

        uiUtils.setViewLayoutMargin(holder.llyItemTopic, 0, (int) (40 * scale), 0, 0);
        uiUtils.setViewWidth(holder.btItemTopic, (int) (100 * scale));
        uiUtils.setViewHeight(holder.btItemTopic, (int) (100 * scale));

        uiUtils.setViewWidth(holder.fvItemTopic, (int) (247 * scale));
        uiUtils.setViewHeight(holder.fvItemTopic, (int) (110 * scale));
        uiUtils.setViewLayoutMargin(holder.fvItemTopic, (int) (25 * scale), 0, 0, 0);

        uiUtils.setViewWidth(holder.rlyItemTopicPic, (int) (247 * scale));
        uiUtils.setViewHeight(holder.rlyItemTopicPic, (int) (110 * scale));
        uiUtils.setViewLayoutMargin(holder.rlyItemTopicPic, (int) (25 * scale), 0, 0, 0);

        uiUtils.setViewWidth(holder.fvItemPicBigger, (int) (55 * scale));
        uiUtils.setViewHeight(holder.fvItemPicBigger, (int) (55 * scale));

        uiUtils.setViewLayoutMargin(holder.tvItemTopic, (int) (25 * scale), 0, 0, 0);
        uiUtils.setViewLayoutMargin(holder.tvItemTitle, 0, (int) (20 * scale), 0, (int) (20 * scale));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so these text sizes are raw pixels scaled only by
        // scale, not by the system font setting.
        holder.tvItemTopic.setTextSize(0, (int) (55 * scale));
        holder.tvItemTitle.setTextSize(0, (int) (55 * scale));

        holder.rlyEbookAns1.setMinimumHeight((int) (300 * scale));
        holder.rlyEbookAns1.setPadding(0, 0, (int) (90 * scale), 0);
        uiUtils.setViewWidth(holder.btAns1, (int) (94 * scale));
        uiUtils.setViewHeight(holder.btAns1, (int) (94 * scale));
        uiUtils.setViewWidth(holder.btPlayer1, (int) (90 * scale));
        uiUtils.setViewHeight(holder.btPlayer1, (int) (90 * scale));
        holder.rlyCK1.setPadding(0, (int) (50 * scale), (int) (45 * scale), (int) (50 * scale));
        holder.tvAns1.setTextSize(0, (int) (55 * scale));
        uiUtils.setViewHeight(holder.fvAns1, (int) (300 * scale));

        holder.rlyEbookAns2.setMinimumHeight((int) (300 * scale));
        holder.rlyEbookAns2.setPadding(0, 0, (int) (90 * scale), 0);
        uiUtils.setViewWidth(holder.btAns2, (int) (94 * scale));
        uiUtils.setViewHeight(holder.btAns2, (int) (94 * scale));
        uiUtils.setViewWidth(holder.btPlayer2, (int) (90 * scale));
        uiUtils.setViewHeight(holder.btPlayer2, (int) (90 * scale));
        holder.rlyCK2.setPadding(0, (int) (50 * scale), (int) (45 * scale), (int) (50 * scale));
        holder.tvAns2.setTextSize(0, (int) (55 * scale));
        uiUtils.setViewHeight(holder.fvAns2, (int) (300 * scale));

        holder.rlyEbookAns3.setMinimumHeight((int) (300 * scale));
        holder.rlyEbookAns3.setPadding(0, 0, (int) (90 * scale), 0);
        uiUtils.setViewWidth(holder.btAns3, (int) (94 * scale));
        uiUtils.setViewHeight(holder.btAns3, (int) (94 * scale));
        uiUtils.setViewWidth(holder.btPlayer3, (int) (90 * scale));
        uiUtils.setViewHeight(holder.btPlayer3, (int) (90 * scale));
        holder.rlyCK3.setPadding(0, (int) (50 * scale), (int) (45 * scale), (int) (50 * scale));
        holder.tvAns3.setTextSize(0, (int) (55 * scale));
        uiUtils.setViewHeight(holder.fvAns3, (int) (300 * scale));

        holder.rlyEbookAns4.setMinimumHeight((int) (300 * scale));
        holder.rlyEbookAns4.setPadding(0, 0, (int) (90 * scale), 0);
        uiUtils.setViewWidth(holder.btAns4, (int) (94 * scale));
        uiUtils.setViewHeight(holder.btAns4, (int) (94 * scale));
        uiUtils.setViewWidth(holder.btPlayer4, (int) (90 * scale));
        uiUtils.setViewHeight(holder.btPlayer4, (int) (90 * scale));
        holder.rlyCK4.setPadding(0, (int) (50 * scale), (int) (45 * scale), (int) (50 * scale));
        holder.tvAns4.setTextSize(0, (int) (55 * scale));
        uiUtils.setViewHeight(holder.fvAns4, (int) (300 * scale));

        // Enabled state is set for all four boxes on every bind because onAnswerClick disables the
        // chosen box, and a recycled holder would otherwise carry that state to another item.
        if (answersLocked) {
            holder.btAns1.setEnabled(false);
            holder.btAns2.setEnabled(false);
            holder.btAns3.setEnabled(false);
            holder.btAns4.setEnabled(false);
        } else {
            holder.btAns1.setEnabled(true);
            holder.btAns2.setEnabled(true);
            holder.btAns3.setEnabled(true);
            holder.btAns4.setEnabled(true);
        }

        BookExercise.ExerciseChoice model = items.get(position);

        // The judge area is always hidden here; no code in this adapter shows it.
        holder.rlyItemJudge.setVisibility(View.GONE);

        if (!commonUtils.isEmpty(model.getQuizchoose_audio())) {
            holder.btItemTopic.setVisibility(View.VISIBLE);
        } else {
            holder.btItemTopic.setVisibility(View.GONE);
        }

        if (commonUtils.isEmpty(model.getQuizchoose_image())) {
            holder.rlyItemTopicPic.setVisibility(View.GONE);
        } else {
            holder.rlyItemTopicPic.setVisibility(View.VISIBLE);
            uiUtils.loadLocalPicture(holder.fvItemTopicPic, model.getQuizchoose_image(), context);
        }

        holder.tvItemTopic.setText(model.getQuizchoose_content());

        // All play buttons are hidden first so a recycled holder does not keep buttons from a
        // previous item; only keys present in the audio map turn them back on.
        holder.btPlayer1.setVisibility(View.GONE);
        holder.btPlayer2.setVisibility(View.GONE);
        holder.btPlayer3.setVisibility(View.GONE);
        holder.btPlayer4.setVisibility(View.GONE);

        // Option letters map to slots as A to slot 1, C to slot 2, B to slot 3 and D to slot 4;
        // the same mapping is used for pictures, words, checked state, click handlers and the
        // letter reported as the answer.
        if (model.getChooseAudioMap() != null && model.getChooseAudioMap().size() > 0) {
            if (model.getChooseAudioMap().containsKey("A")) {
                holder.btPlayer1.setVisibility(View.VISIBLE);
            }
            if (model.getChooseAudioMap().containsKey("B")) {
                holder.btPlayer3.setVisibility(View.VISIBLE);
            }
            if (model.getChooseAudioMap().containsKey("C")) {
                holder.btPlayer2.setVisibility(View.VISIBLE);
            }
            if (model.getChooseAudioMap().containsKey("D")) {
                holder.btPlayer4.setVisibility(View.VISIBLE);
            }
        }

        Log.e("TAG", "onBindViewHolder: getQuizchoose_type :" + model.getQuizchoose_type() + "---" + new Gson().toJson(model));

        // Type 0 shows options as pictures loaded through loadNetPage with AppConfig.ebookDir; any
        // other type value shows options as text.
        if (model.getQuizchoose_type() == 0) {
            holder.tvAns1.setVisibility(View.GONE);
            holder.tvAns2.setVisibility(View.GONE);
            holder.tvAns3.setVisibility(View.GONE);
            holder.tvAns4.setVisibility(View.GONE);

            holder.fvAns1.setVisibility(View.VISIBLE);
            holder.fvAns2.setVisibility(View.VISIBLE);
            holder.fvAns3.setVisibility(View.VISIBLE);
            holder.fvAns4.setVisibility(View.VISIBLE);

            if (model.getChoosePicMap() != null && model.getChoosePicMap().size() > 0) {
                if (model.getChoosePicMap().containsKey("A")) {
                    uiUtils.loadNetPage(holder.fvAns1, model.getChoosePicMap().get("A"), AppConfig.ebookDir, context);
                }
                if (model.getChoosePicMap().containsKey("B")) {
                    uiUtils.loadNetPage(holder.fvAns3, model.getChoosePicMap().get("B"), AppConfig.ebookDir, context);
                }
                if (model.getChoosePicMap().containsKey("C")) {
                    uiUtils.loadNetPage(holder.fvAns2, model.getChoosePicMap().get("C"), AppConfig.ebookDir, context);
                }
                if (model.getChoosePicMap().containsKey("D")) {
                    uiUtils.loadNetPage(holder.fvAns4, model.getChoosePicMap().get("D"), AppConfig.ebookDir, context);
                }
            }
        } else {
            holder.tvAns1.setVisibility(View.VISIBLE);
            holder.tvAns2.setVisibility(View.VISIBLE);
            holder.tvAns3.setVisibility(View.VISIBLE);
            holder.tvAns4.setVisibility(View.VISIBLE);

            holder.fvAns1.setVisibility(View.GONE);
            holder.fvAns2.setVisibility(View.GONE);
            holder.fvAns3.setVisibility(View.GONE);
            holder.fvAns4.setVisibility(View.GONE);

            if (model.getChooseWordMap() != null && model.getChooseWordMap().size() > 0) {
                if (model.getChooseWordMap().containsKey("A")) {
                    holder.tvAns1.setText(model.getChooseWordMap().get("A"));
                }
                if (model.getChooseWordMap().containsKey("B")) {
                    holder.tvAns3.setText(model.getChooseWordMap().get("B"));
                }
                if (model.getChooseWordMap().containsKey("C")) {
                    holder.tvAns2.setText(model.getChooseWordMap().get("C"));
                }
                if (model.getChooseWordMap().containsKey("D")) {
                    holder.tvAns4.setText(model.getChooseWordMap().get("D"));
                }
            }
        }

        // A slot whose letter appears in none of the audio, word or picture maps becomes INVISIBLE
        // rather than GONE, so it still takes its place and the other options do not shift. For
        // example, with only A, B and C present, slot 4 stays blank in place.
        if (!model.getChooseAudioMap().containsKey("A") && !model.getChooseWordMap().containsKey("A") && !model.getChoosePicMap().containsKey("A")) {
            holder.rlyEbookAns1.setVisibility(View.INVISIBLE);
        } else {
            holder.rlyEbookAns1.setVisibility(View.VISIBLE);
        }

        if (!model.getChooseAudioMap().containsKey("C") && !model.getChooseWordMap().containsKey("C") && !model.getChoosePicMap().containsKey("C")) {
            holder.rlyEbookAns2.setVisibility(View.INVISIBLE);
        } else {
            holder.rlyEbookAns2.setVisibility(View.VISIBLE);
        }

        if (!model.getChooseAudioMap().containsKey("B") && !model.getChooseWordMap().containsKey("B") && !model.getChoosePicMap().containsKey("B")) {
            holder.rlyEbookAns3.setVisibility(View.INVISIBLE);
        } else {
            holder.rlyEbookAns3.setVisibility(View.VISIBLE);
        }

        if (!model.getChooseAudioMap().containsKey("D") && !model.getChooseWordMap().containsKey("D") && !model.getChoosePicMap().containsKey("D")) {
            holder.rlyEbookAns4.setVisibility(View.INVISIBLE);
        } else {
            holder.rlyEbookAns4.setVisibility(View.VISIBLE);
        }

        // Restores the chosen option from the model, so a rebind after scrolling shows the same
        // choice; a value other than A to D leaves all four boxes unchecked.
        if (!commonUtils.isEmpty(model.getUserClick())) {
            if (model.getUserClick().equals("A")) {
                holder.btAns1.setChecked(true);
            } else {
                holder.btAns1.setChecked(false);
            }
            if (model.getUserClick().equals("B")) {
                holder.btAns3.setChecked(true);
            } else {
                holder.btAns3.setChecked(false);
            }
            if (model.getUserClick().equals("C")) {
                holder.btAns2.setChecked(true);
            } else {
                holder.btAns2.setChecked(false);
            }
            if (model.getUserClick().equals("D")) {
                holder.btAns4.setChecked(true);
            } else {
                holder.btAns4.setChecked(false);
            }
        } else {
            holder.btAns1.setChecked(false);
            holder.btAns2.setChecked(false);
            holder.btAns3.setChecked(false);
            holder.btAns4.setChecked(false);
        }

        // Highlights are cleared only when no audio is marked playing, so a highlight set by a tap
        // is not wiped by the notifyDataSetChanged calls that follow.
        if (!audioPlaying) {
            holder.btItemTopic.setSelected(false);
            holder.btPlayer1.setSelected(false);
            holder.btPlayer2.setSelected(false);
            holder.btPlayer3.setSelected(false);
            holder.btPlayer4.setSelected(false);
        }

        // Listeners are set again on every bind so the lambdas capture this item's model and
        // position rather than those of the item the holder showed before.
        bindItemListeners(holder, model, position);

        // Runs after the reset above, so question audio started by startTitleAudio shows as
        // selected; setting audioPlaying keeps that highlight through later rebinds until playback
        // is reset.
        if (titleAudioPlaying && !commonUtils.isEmpty(model.getQuizchoose_audio())) {
            audioPlaying = true;
            holder.btItemTopic.setSelected(true);
            holder.btPlayer1.setSelected(false);
            holder.btPlayer2.setSelected(false);
            holder.btPlayer3.setSelected(false);
            holder.btPlayer4.setSelected(false);
        }
    }

    /**
     * Clearing both flags before rebinding makes the next bind of every item unselect all play
     * buttons and skip the question-audio highlight.
     */
    public void resetPlayback() {
        audioPlaying = false;
        titleAudioPlaying = false;
        notifyDataSetChanged();
    }

    /**
     * Each option has three click targets: the checkbox, its wrapper and the whole option row.
     * Play and picture handlers do nothing until a listener is set, and they read the listener at
     * click time, so setting it later still works.
     */
    private void bindItemListeners(@NonNull ViewHolder holder, BookExercise.ExerciseChoice model, int position) {
        holder.btAns1.setOnClickListener(v -> onAnswerClick(v, holder, model, position));
        holder.rlyCK1.setOnClickListener(v -> onAnswerClick(v, holder, model, position));
        // A row tap does not toggle the box, so the handler checks it first; onAnswerClick acts
        // only on a checked box. The lock test here also keeps the box from being checked while
        // answers are locked.
        holder.rlyEbookAns1.setOnClickListener(v -> {
            if (answersLocked) return;
            holder.btAns1.setChecked(true);
            onAnswerClick(v, holder, model, position);
        });

        holder.btAns2.setOnClickListener(v -> onAnswerClick(v, holder, model, position));
        holder.rlyCK2.setOnClickListener(v -> onAnswerClick(v, holder, model, position));
        holder.rlyEbookAns2.setOnClickListener(v -> {
            if (answersLocked) return;
            holder.btAns2.setChecked(true);
            onAnswerClick(v, holder, model, position);
        });

        holder.btAns3.setOnClickListener(v -> onAnswerClick(v, holder, model, position));
        holder.rlyCK3.setOnClickListener(v -> onAnswerClick(v, holder, model, position));
        holder.rlyEbookAns3.setOnClickListener(v -> {
            if (answersLocked) return;
            holder.btAns3.setChecked(true);
            onAnswerClick(v, holder, model, position);
        });

        holder.btAns4.setOnClickListener(v -> onAnswerClick(v, holder, model, position));
        holder.rlyCK4.setOnClickListener(v -> onAnswerClick(v, holder, model, position));
        holder.rlyEbookAns4.setOnClickListener(v -> {
            if (answersLocked) return;
            holder.btAns4.setChecked(true);
            onAnswerClick(v, holder, model, position);
        });

        // Marks the question button as the only selected play button, then asks the listener to
        // play the question audio for this position.
        holder.btItemTopic.setOnClickListener(v -> {
            if (listener != null) {
                audioPlaying = true;
                holder.btItemTopic.setSelected(true);
                holder.btPlayer1.setSelected(false);
                holder.btPlayer2.setSelected(false);
                holder.btPlayer3.setSelected(false);
                holder.btPlayer4.setSelected(false);
                listener.playAudio(model.getQuizchoose_audio(), position);
            }
        });

        // Passes the question picture path from the model unchanged to the listener.
        holder.fvItemTopicPic.setOnClickListener(v -> {
            if (listener != null) {
                listener.showPicture(model.getQuizchoose_image());
            }
        });

        // Each option play button selects itself, unselects the rest and plays the audio under its
        // slot's letter; slot 1 plays A.
        holder.btPlayer1.setOnClickListener(v -> {
            if (listener != null) {
                audioPlaying = true;
                holder.btItemTopic.setSelected(false);
                holder.btPlayer1.setSelected(true);
                holder.btPlayer2.setSelected(false);
                holder.btPlayer3.setSelected(false);
                holder.btPlayer4.setSelected(false);
                listener.playAudio(model.getChooseAudioMap().get("A"), position);
            }
        });

        // Slot 2 plays the audio under C, matching the letter-to-slot mapping used when binding.
        holder.btPlayer2.setOnClickListener(v -> {
            if (listener != null) {
                audioPlaying = true;
                holder.btItemTopic.setSelected(false);
                holder.btPlayer1.setSelected(false);
                holder.btPlayer2.setSelected(true);
                holder.btPlayer3.setSelected(false);
                holder.btPlayer4.setSelected(false);
                listener.playAudio(model.getChooseAudioMap().get("C"), position);
            }
        });

        holder.btPlayer3.setOnClickListener(v -> {
            if (listener != null) {
                audioPlaying = true;
                holder.btItemTopic.setSelected(false);
                holder.btPlayer1.setSelected(false);
                holder.btPlayer2.setSelected(false);
                holder.btPlayer3.setSelected(true);
                holder.btPlayer4.setSelected(false);
                listener.playAudio(model.getChooseAudioMap().get("B"), position);
            }
        });

        holder.btPlayer4.setOnClickListener(v -> {
            if (listener != null) {
                audioPlaying = true;
                holder.btItemTopic.setSelected(false);
                holder.btPlayer1.setSelected(false);
                holder.btPlayer2.setSelected(false);
                holder.btPlayer3.setSelected(false);
                holder.btPlayer4.setSelected(true);
                listener.playAudio(model.getChooseAudioMap().get("D"), position);
            }
        });

        // Picture taps follow the same mapping: slot 1 shows A, slot 2 C, slot 3 B, slot 4 D.
        holder.fvAns1.setOnClickListener(v -> {
            if (listener != null) {
                listener.showPicture(model.getChoosePicMap().get("A"));
            }
        });
        holder.fvAns2.setOnClickListener(v -> {
            if (listener != null) {
                listener.showPicture(model.getChoosePicMap().get("C"));
            }
        });
        holder.fvAns3.setOnClickListener(v -> {
            if (listener != null) {
                listener.showPicture(model.getChoosePicMap().get("B"));
            }
        });
        holder.fvAns4.setOnClickListener(v -> {
            if (listener != null) {
                listener.showPicture(model.getChoosePicMap().get("D"));
            }
        });
    }

    /**
     * Finds the slot from the clicked view's id and acts only if that slot's box is checked at
     * that moment; a checkbox tap has already toggled the box, but a wrapper tap has not. The
     * chosen box is disabled so it cannot be tapped off, the others are unchecked and enabled, the
     * letter is stored on the model for rebinds, and the listener is told; tapping slot 2 stores
     * "C" and reports onAnswerSelected(position, "C").
     */
    private void onAnswerClick(View view, ViewHolder holder, BookExercise.ExerciseChoice model, int position) {
        LogUtils.e("OnAnsItemClick   " + view.getId() + "   2131298428");
        if (answersLocked) {
            return;
        }

        if (view.getId() == R.id.btAns1 || view.getId() == R.id.rlyCK1 || view.getId() == R.id.rlyEbookAns1) {
            if (holder.btAns1.isChecked()) {
                holder.btAns1.setEnabled(false);
                holder.btAns2.setChecked(false);
                holder.btAns2.setEnabled(true);
                holder.btAns3.setChecked(false);
                holder.btAns3.setEnabled(true);
                holder.btAns4.setChecked(false);
                holder.btAns4.setEnabled(true);

                model.setUserClick("A");
                notifyAnswer(position, "A");
            }
        } else if (view.getId() == R.id.btAns2 || view.getId() == R.id.rlyCK2 || view.getId() == R.id.rlyEbookAns2) {
            if (holder.btAns2.isChecked()) {
                holder.btAns2.setEnabled(false);
                holder.btAns1.setChecked(false);
                holder.btAns1.setEnabled(true);
                holder.btAns3.setChecked(false);
                holder.btAns3.setEnabled(true);
                holder.btAns4.setChecked(false);
                holder.btAns4.setEnabled(true);

                model.setUserClick("C");
                notifyAnswer(position, "C");
            }
        } else if (view.getId() == R.id.btAns3 || view.getId() == R.id.rlyCK3 || view.getId() == R.id.rlyEbookAns3) {
            if (holder.btAns3.isChecked()) {
                holder.btAns3.setEnabled(false);
                holder.btAns1.setChecked(false);
                holder.btAns1.setEnabled(true);
                holder.btAns2.setChecked(false);
                holder.btAns2.setEnabled(true);
                holder.btAns4.setChecked(false);
                holder.btAns4.setEnabled(true);

                model.setUserClick("B");
                notifyAnswer(position, "B");
            }
        } else if (view.getId() == R.id.btAns4 || view.getId() == R.id.rlyCK4 || view.getId() == R.id.rlyEbookAns4) {
            if (holder.btAns4.isChecked()) {
                holder.btAns4.setEnabled(false);
                holder.btAns1.setChecked(false);
                holder.btAns1.setEnabled(true);
                holder.btAns2.setChecked(false);
                holder.btAns2.setEnabled(true);
                holder.btAns3.setChecked(false);
                holder.btAns3.setEnabled(true);

                model.setUserClick("D");
                notifyAnswer(position, "D");
            }
        }
    }

    /**
     * Does nothing when no listener is set; the choice is still stored on the model by the caller.
     */
    private void notifyAnswer(int position, String answer) {
        if (listener != null) {
            listener.onAnswerSelected(position, answer);
        }
    }

    /**
     * Stores the list, rebinds, then starts question audio for item 0 when the list is not empty;
     * that call rebinds again. A null list shows no items and starts no audio.
     */
    public void setItems(List<BookExercise.ExerciseChoice> items) {
        this.items = items;
        notifyDataSetChanged();
        if (items != null && items.size() > 0) {
            startTitleAudio(0);
        }
    }

    /**
     * Rebinding is what applies the new lock to the answer boxes already on screen; the click
     * handlers read the flag at click time.
     */
    public void setAnswersLocked(boolean answersLocked) {
        this.answersLocked = answersLocked;
        notifyDataSetChanged();
    }

    /**
     * Clears both flags first, so a start on an item without question audio also ends the previous
     * highlight. index must not be negative, since only the upper bound is checked before
     * items.get. titleAudioPlaying is set even when no listener exists, so the highlight appears
     * although nothing is asked to play.
     */
    public void startTitleAudio(int index) {
        audioPlaying = false;
        titleAudioPlaying = false;

        if (items != null && items.size() > index) {
            BookExercise.ExerciseChoice model = items.get(index);
            if (!commonUtils.isEmpty(model.getQuizchoose_audio())) {
                titleAudioPlaying = true;
                LogUtils.e("startTitleAudioPlay  " + index);

                if (listener != null) {
                    listener.playAudio(model.getQuizchoose_audio(), index);
                }
            }
        }

        // Always notify data set changed to update UI
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() { return items == null ? 0 : items.size(); }

    /**
     * No rebind is needed, because every handler looks up this field when it is clicked.
     */
    public void setListener(ExerciseCallback listener) { this.listener = listener; }

    /**
     * ButterKnife.bind in the constructor fills every annotated field from the item view, so all
     * of them are set before onBindViewHolder uses the holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btItemTopic) Button btItemTopic;
        @BindView(R.id.fvItemTopic) SimpleDraweeView fvItemTopic;
        @BindView(R.id.fvItemTopicPic) SimpleDraweeView fvItemTopicPic;
        @BindView(R.id. fvItemPicBigger) SimpleDraweeView  fvItemPicBigger;
        @BindView(R.id.rlyItemTopicPic) RelativeLayout rlyItemTopicPic;
        @BindView(R.id.tvItemTopic) TextView tvItemTopic;
        @BindView(R.id.llyItemTopic) LinearLayout llyItemTopic;
        @BindView(R.id.tvItemTitle) TextView tvItemTitle;
        @BindView(R.id.btAns1) CheckBox btAns1;
        @BindView(R.id.rlyCK1) RelativeLayout rlyCK1;
        @BindView(R.id.btPlayer1) Button btPlayer1;
        @BindView(R.id.tvAns1) TextView tvAns1;
        @BindView(R.id.fvAns1) SimpleDraweeView fvAns1;
        @BindView(R.id.rlyEbookAns1) RelativeLayout rlyEbookAns1;
        @BindView(R.id.btAns2) CheckBox btAns2;
        @BindView(R.id.rlyCK2) RelativeLayout rlyCK2;
        @BindView(R.id.btPlayer2) Button btPlayer2;
        @BindView(R.id.tvAns2) TextView tvAns2;
        @BindView(R.id.fvAns2) SimpleDraweeView fvAns2;
        @BindView(R.id.rlyEbookAns2) RelativeLayout rlyEbookAns2;
        @BindView(R.id.llyItemChooseLeft) LinearLayout llyItemChooseLeft;
        @BindView(R.id.btAns3) CheckBox btAns3;
        @BindView(R.id.rlyCK3) RelativeLayout rlyCK3;
        @BindView(R.id.btPlayer3) Button btPlayer3;
        @BindView(R.id.tvAns3) TextView tvAns3;
        @BindView(R.id.fvAns3) SimpleDraweeView fvAns3;
        @BindView(R.id.rlyEbookAns3) RelativeLayout rlyEbookAns3;
        @BindView(R.id.btAns4) CheckBox btAns4;
        @BindView(R.id.rlyCK4) RelativeLayout rlyCK4;
        @BindView(R.id.btPlayer4) Button btPlayer4;
        @BindView(R.id.tvAns4) TextView tvAns4;
        @BindView(R.id.fvAns4) SimpleDraweeView fvAns4;
        @BindView(R.id.rlyEbookAns4) RelativeLayout rlyEbookAns4;
        @BindView(R.id.llyItemChooseRight) LinearLayout llyItemChooseRight;
        @BindView(R.id.fvJudgePic) SimpleDraweeView fvJudgePic;
        @BindView(R.id.rlyItemJudge) RelativeLayout rlyItemJudge;
        @BindView(R.id.tvRightAns) TextView tvRightAns;
        @BindView(R.id.scrollViewItem) ScrollView scrollViewItem;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receiver for item events: playAudio gets an audio path from the model and the item position,
     * onAnswerSelected gets the position and the letter A to D, and showPicture gets a picture
     * path from the model.
     */
    public interface ExerciseCallback {
        void playAudio(String audio, int position);
        void onAnswerSelected(int position, String answer);
        void showPicture(String pictureUrl);
    }
}
